/*
 * Shows the songs that are not yet in a playlist so the user can pick some and save them into it.
 * onCreate binds the views, creates the presenter, builds the toolbar and list in setupViews, then
 * asks the presenter to load using the intent extras. The presenter answers through
 * setToolbarTitle, showSongs and onSongAdded. showSongs refills the songs list that the adapter
 * also holds, then switches the empty-state views; when the list is empty it may also put the
 * shared empty-page banner in its container. The save menu item hands the adapter's selection to
 * the presenter, and onSongAdded closes the screen.
 */
package com.free.music.mp3.player.ui.playlist.addsong.playlist;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PlaylistAddSongActivity extends BaseActivity implements PlaylistAddSongView {

    @BindView(R.id.container_add_song_to_playlist)
    View container;
    @BindView(R.id.toolbar)
    Toolbar toolbarSongToPl;
    @BindView(R.id.app_bar_song_to_pl)
    AppBarLayout appBarSongToPl;
    @BindView(R.id.rv_song_to_pl_data)
    RecyclerView rvSongToPlData;
    @BindView(R.id.fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.iv_no_data)
    ImageView ivSongToPlNoPl;
    @BindView(R.id.tv_no_data)
    TextView tvSongToPlNoPl;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    private PlaylistAddSongPresenter presenter;
    private SongSelectAdapter adapter;
    /**
     * Set to this activity in onCreate, then passed to the presenter, the adapter and the toast
     * helper.
     */
    private Context context;

    /**
     * The same list instance is handed to SongSelectAdapter. It must therefore be changed in place
     * and never reassigned, or the adapter would keep showing the old contents.
     */
    private List<Song> songs = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like the back button and closes the screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void refreshContent() {
        // Refills the bottom banner container through the base class's loadBanner.
        loadBanner(llBannerBottom);
    }

    private void applyTransitionAnimation() {
        // When the result is empty, this shows the no-data text, image and ad container, then lets
        // createProgressDialog decide whether the banner replaces the image. When it is not empty,
        // all three are hidden so only the list shows.
        if (songs.isEmpty()) {
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            tvSongToPlNoPl.setVisibility(View.VISIBLE);
            ivSongToPlNoPl.setVisibility(View.VISIBLE);
            createProgressDialog();
        } else {
            llAdsContainerEmptySong.setVisibility(View.GONE);
            tvSongToPlNoPl.setVisibility(View.GONE);
            ivSongToPlNoPl.setVisibility(View.GONE);
        }
    }

    public void createProgressDialog() {
        try {
            // Acts only when FeatureFlags.DEBUG_MODE is on and the list is empty; otherwise the
            // visibility set by applyTransitionAnimation stays as it is.
            if (FeatureFlags.DEBUG_MODE && songs.isEmpty()) {
                // The banner is moved in only when the shared AdsManager.emptyPageBanner has an ad
                // view that is currently VISIBLE, and it then takes the image's place. Otherwise
                // the no-data image is kept.
                if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null
                        && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongToPlNoPl.setVisibility(View.GONE);
                    AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                } else {
                    ivSongToPlNoPl.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure while placing the banner is printed and swallowed, so the empty screen
            // still shows.
            e.printStackTrace();
        }
    }

    @Override
    public void showSongs(List<Song> songs) {
        // A null result is treated as an empty list, which leads to the empty-state views.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        // clear and addAll keep the list instance shared with the adapter. notifyDataSetChanged
        // must follow so the RecyclerView redraws every row.
        this.songs.clear();
        this.songs.addAll(songs);
        adapter.notifyDataSetChanged();
        applyTransitionAnimation();
    }

    @Override
    public void onSongAdded() {
        MediaUtils.showToastResource(context, R.string.msg_add_song_to_playlist_ok);
        // Leaves the screen once the presenter has saved the joins.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set contentView
        setContentView(R.layout.activity_song_to_playlist);

        ButterKnife.bind(this);
        context = this;

        // setupViews overwrites these values a few lines later, so the song-specific image and
        // text are what the user sees.
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.tab_playlist_no_playlist);

        presenter = new PlaylistAddSongPresenter(context);
        // Attached before loadPlaylistSongs, because that call sets the title synchronously
        // through the view and its async result also arrives through it.
        presenter.attachView(this);

        // Must run before loading, because it installs the action bar that setToolbarTitle writes
        // to and creates the adapter that showSongs notifies.
        setupViews();

        // The extras are expected to carry a PLAYLIST_ID long; without it the presenter loads
        // nothing and no title or songs are set.
        presenter.loadPlaylistSongs(getIntent().getExtras());
    }

    private void setupViews() {
        setSupportActionBar(toolbarSongToPl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyTheme(container);

        try {
            // Reach the toolbar's private title view so a long title scrolls as a marquee
            Field fieldSongTitle = toolbarSongToPl.getClass().getDeclaredField("mTitleTextView");
            fieldSongTitle.setAccessible(true);

            TextView textViewSongTitle = (TextView) fieldSongTitle.get(toolbarSongToPl);

            textViewSongTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textViewSongTitle.setFocusable(true);
            textViewSongTitle.setFocusableInTouchMode(true);
            textViewSongTitle.requestFocus();
            textViewSongTitle.setSingleLine(true);
            // A marquee only scrolls while the TextView is selected, and a repeat limit of -1
            // keeps it scrolling without end. If the field lookup fails, the exceptions are
            // ignored and the title keeps its default look.
            textViewSongTitle.setSelected(true);
            textViewSongTitle.setMarqueeRepeatLimit(-1);
            textViewSongTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }

        // This screen only adds songs to an existing playlist, so the create-playlist button is
        // hidden.
        fabCreatePlaylist.setVisibility(View.GONE);

        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_song);
        tvSongToPlNoPl.setText(getString(R.string.lbl_no_songs));
        tvSongToPlNoPl.setTextColor(getResources().getColor(R.color.white));

        // The adapter keeps a reference to the songs field, not a copy.
        adapter = new SongSelectAdapter(context, songs);

        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy(). The presenter's async callbacks test getView() for
        // null before calling the view.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_save) {
            // Passes the adapter's live selection list. The presenter shows a toast instead of
            // saving when that list is empty.
            presenter.addSongsToPlaylist(adapter.getSelectedSongs());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolbarTitle(String title) {
        // Guards the case where no action bar has been set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
