/*
 * Lists the available themes in a single-column grid, lets the user tap one, and applies it when
 * the save menu action is chosen. On save, selectTheme finds the matching ThemeItem in
 * ThemeManager, stores it, notifies the music service if it is running and posts CHANGE_THEME on
 * EventBus. This activity is registered in initViews and unregistered in onDestroy, and it
 * reapplies the theme to its container when that event arrives.
 */
package com.free.music.mp3.player.ui.theme;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.ui.base.BaseActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeThemeActivity extends BaseActivity {

    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    @BindView(com.utility.R.id.container)
    View container;

    @BindView(R.id.rv_themes)
    RecyclerView rvThemes;

    @BindView(R.id.toolbar)
    Toolbar toolbarChangeTheme;

    /**
     * Set to this in onCreate before initViews, which passes it to the adapter and the layout
     * manager.
     */
    private Context context;

    private ThemeAdapter adapter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void refreshContent() {
        loadBanner(llBannerBottom);
    }

    private void initViews() {
        setSupportActionBar(toolbarChangeTheme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_change_app_theme);
        try {
            // Reads the Toolbar's private title TextView by reflection so a long title can scroll.
            // getDeclaredField looks only at the runtime class, so a missing field lands in the
            // catch and the default title stays.
            Field titleField = toolbarChangeTheme.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            TextView barTitleView = (TextView) titleField.get(toolbarChangeTheme);

            //Set selected to make title scroll!
            barTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            barTitleView.setFocusable(true);
            barTitleView.setFocusableInTouchMode(true);
            barTitleView.requestFocus();
            barTitleView.setSingleLine(true);
            barTitleView.setSelected(true);
            // A repeat limit of -1 makes the marquee scroll forever.
            barTitleView.setMarqueeRepeatLimit(-1);
            barTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        } catch (NoSuchFieldException | IllegalAccessException e) {

        }


        applyTheme(container);

        // The adapter gets ThemeManager's own list, so grid positions follow ThemeManager's order
        // and the adapter's icon list.
        adapter = new ThemeAdapter(context, ThemeManager.getInstance().getThemes());
        rvThemes.setLayoutManager(new GridLayoutManager(context, 1));
        rvThemes.setAdapter(adapter);
        // Must be paired with the unregister in onDestroy; otherwise EventBus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Matches by name and stops at the first hit. If no name matches, nothing is stored and the
     * service is not notified, but CHANGE_THEME is still posted.
     */
    public void selectTheme(String newTheme) {
        for (ThemeItem theme : ThemeManager.getInstance().getThemes()) {
            if (theme.name.equals(newTheme)) {
                ThemeManager.getInstance().setSelectedTheme(theme);
                MusicService service = MusicPlayerManager.service;
                if (service != null) {
                    service.notifyChange("com.free.music.mp3.player.mp3.musicplayerpro.themechanged");
                }
                break;
            }
        }

        // Posts the enum constant itself, so every onEvent(EventType) subscriber, including this
        // activity, receives it.
        EventBus.getDefault().post(EventType.CHANGE_THEME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        ButterKnife.bind(this);

        context = this;

        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the menu from the add-to-playlist screen; its action_save item is the one handled
        // in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {
        if (eventType == EventType.CHANGE_THEME) {
            applyTheme((View) findViewById(com.utility.R.id.container));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save:
                // The theme is stored and broadcast before the screen closes.
                selectTheme(adapter.getSelectedThemeName());
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
