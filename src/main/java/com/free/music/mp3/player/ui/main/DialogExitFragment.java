/*
 * Exit-confirmation dialog that hosts a shared medium banner ad. Butter Knife binds its views in
 * onCreateView and releases them in onDestroyView, and onViewCreated then fills the ad container.
 * Cancel dismisses the dialog. Exit calls the host activity's finishDelayed and then dismisses.
 * The never-show-again checkbox stores its state under the .EXIT_APP_PREF key, which the main
 * activity reads on back press.
 */
package com.free.music.mp3.player.ui.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.AdLoader;
import com.free.music.mp3.player.utils.AdsManager;
import com.utility.SharedPreference;

public class DialogExitFragment extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.ll_ads_container_exit) RelativeLayout llAdsContainerExit;

    /**
     * The loader lives in AdsManager, so it outlasts single dialog instances. When none exists
     * yet, one is created and starts loading, but it is not placed in the container until a later
     * dialog finds it.
     */
    private void loadExitBanner() {
        if (AdsManager.exitDialogBanner == null) {
            AdLoader adLoader = new AdLoader(getActivity());
            adLoader.loadAd(null, getString(R.string.banner_medium_id_exit_dialog), getString(R.string.banner_medium_id_exit_dialog_retry_1));
            AdsManager.exitDialogBanner = adLoader;
        } else {
            AdsManager.exitDialogBanner.showIn(llAdsContainerExit);
        }
    }

    public static DialogExitFragment newInstance() {
        Bundle args = new Bundle();

        DialogExitFragment fragment = new DialogExitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.dialog_exit_app, container, false);
        // The title feature has to be requested before the dialog's content view is set, and that
        // happens only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the rest of the window settings and overrides
        // only size and gravity, so the dialog wraps its content and stays centered.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = ActionBar.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ActionBar.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @OnClick(R.id.tv_cancel)
    void onCancel() {
        getDialog().dismiss();
    }

    @OnCheckedChanged(R.id.cb_never_show_again)
    void onCheckedChanged(boolean isChecked) {
        SharedPreference.setBoolean(getContext(), ".EXIT_APP_PREF", isChecked);
    }

    @OnClick(R.id.tv_exit)
    void onExitApp() {
        ((BaseActivity) getActivity()).finishDelayed();
        getDialog().dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadExitBanner();
    }
}
