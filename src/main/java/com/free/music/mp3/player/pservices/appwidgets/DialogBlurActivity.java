/*
 * Configuration dialog for a widget's background. It inflates a subclass-chosen widget layout as a
 * live preview, paints the selected theme's gradient behind it, and lets the user change opacity
 * and rounded corners. The seek bar starts at 50 of 100 with opacity 0.5, and the checkbox toggles
 * the corner radius taken from getWidgetSize. Pressing OK binds to or reuses the music service and
 * calls the onWidgetServiceConnected hook. It then saves a WidgetBlur for the widget id through
 * WidgetBlurStore and finishes with RESULT_OK.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.free.music.mp3.player.data.models.WidgetBlur;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.utils.BitmapHelper;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

public abstract class DialogBlurActivity extends AppCompatActivity {
    @BindView(R.id.sb_overlay)
    SeekBar sbOverlay;
    @BindView(R.id.ckEnableRound)
    CheckBox ckEnableRound;
    @BindView(R.id.fl_prev_container)
    FrameLayout flPrevContainer;
    /**
     * Read from the launching intent's extras; it stays INVALID_APPWIDGET_ID when there are none
     * and is saved as-is either way.
     */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Fraction of full alpha used for the background; onCreate sets it to 0.5 to match the seek
     * bar's starting position.
     */
    float opacity = 1;
    private boolean isRound = false;

    ImageView background;

    GradientDrawable backgroundDrawable;
    protected Context context;

    /**
     * The layout must contain msg_no_selected_song, iv_background and rl_control_music, because
     * onCreate looks them up and uses them without null checks.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blur_widget);
        context = this;
        ButterKnife.bind(this);
        this.ckEnableRound.setChecked(isRound);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            appWidgetId = intent.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        this.sbOverlay.setMax(100);
        this.sbOverlay.setProgress(50);

        opacity = 0.5F;

        flPrevContainer.removeAllViews();
        View view = LayoutInflater.from(this).inflate(getLayoutId(), flPrevContainer, false);

        flPrevContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Transparent overlay that swallows clicks on the widget preview
        View defaultView = new View(this);
        flPrevContainer.addView(defaultView);
        defaultView.setOnClickListener(v -> {

        });


        // The preview always shows the control layout, never the empty-song message.
        View tvNoSelectedSong = view.findViewById(R.id.msg_no_selected_song);
        background = view.findViewById(R.id.iv_background);
        View rlControlMusic = view.findViewById(R.id.rl_control_music);
        tvNoSelectedSong.setVisibility(View.GONE);
        rlControlMusic.setVisibility(View.VISIBLE);

        ThemeItem themeItem = ThemeManager.getInstance().getSelectedTheme();
        backgroundDrawable = MediaUtils.createGradientDrawable(context, themeItem.leftColor, themeItem.rightColor);
        if (isRound) {
            backgroundDrawable.setCornerRadius(UtilsLib.convertDPtoPixel(context, getWidgetSize()[2]));
        } else {
            backgroundDrawable.setCornerRadius(0);
        }
        // Alpha is 255 times opacity, rounded: at 0.5 that is 127.5, which becomes 128.
        backgroundDrawable.setAlpha(Math.round(255 * opacity));

        // The gradient is rendered to a bitmap sized by the first two getWidgetSize values and
        // shown as the preview's background image.
        background.setImageBitmap(BitmapHelper.drawableToBitmap(this, getWidgetSize()[0], getWidgetSize()[1], backgroundDrawable));
        this.sbOverlay.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
    }


    /**
     * Stores this widget's opacity and rounding, then returns RESULT_OK with an
     * ACTION_APPWIDGET_UPDATE intent carrying the widget id.
     */
    public void saveAndFinish() {
        WidgetBlurStore.getInstance().saveBlur(this, new WidgetBlur(appWidgetId, opacity, isRound));
        DebugLog.loge("mAppWidgetId: " + appWidgetId);
        DebugLog.loge("opacity: " + opacity);
        Intent resultValue = new Intent();
        resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(Activity.RESULT_OK, resultValue);
        finish();
        System.gc();
    }

    /**
     * Preview defaults: the first two values size the background bitmap, and the third is the
     * corner radius in dp when rounding is on. Subclasses can override them.
     */
    protected int[] getWidgetSize() {
        return new int[]{200, 50, 4};
    }

    /**
     * Redraws the preview with the new radius and the current opacity, repeating the drawing steps
     * from onCreate.
     */
    @OnCheckedChanged(R.id.ckEnableRound)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        isRound = isChecked;
        if (isRound) {
            backgroundDrawable.setCornerRadius(UtilsLib.convertDPtoPixel(context, getWidgetSize()[2]));
        } else {
            backgroundDrawable.setCornerRadius(0);
        }
        backgroundDrawable.setAlpha(Math.round(255 * opacity));
        background.setImageBitmap(BitmapHelper.drawableToBitmap(this, getWidgetSize()[0], getWidgetSize()[1], backgroundDrawable));
    }

    @OnClick(R.id.btn_ok)
    public void onClickOk(){
        // Without a service, the hook runs later from BlurServiceConnection; saveAndFinish below
        // runs right away in both cases, without waiting for the bind.
        if (MusicPlayerManager.service == null) {
            MusicPlayerManager.bindToService(this, new BlurServiceConnection(this));
        } else {
            onWidgetServiceConnected();
        }
        saveAndFinish();
    }

    /**
     * Back does nothing, so the dialog is left only through OK.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Empty hook, called once the music service is available, for subclasses to override.
     */
    protected void onWidgetServiceConnected() {


    }
}
