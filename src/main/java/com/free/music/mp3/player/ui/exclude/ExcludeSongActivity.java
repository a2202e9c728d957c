package com.free.music.mp3.player.ui.exclude;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.ui.exclude.item.exclude.ExcludeFoldersFragment;
import com.free.music.mp3.player.ui.exclude.item.include.IncludeFoldersFragment;
import com.free.music.mp3.player.utils.FragmentUtils;

/**
 * Settings' exclude screen. It opens on the excluded folders (ExcludeFoldersFragment); that
 * fragment's FAB puts the included folders (IncludeFoldersFragment) on top of it in
 * fr_normal_folder. The save action applies the selection of the list on top: show the chosen
 * excluded folders again, or exclude the chosen included ones.
 */
public class ExcludeSongActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout llBannerBottom;

    private ExcludeFoldersFragment excludeFoldersFragment;
    /**
     * Reported by the list on top; the save action is hidden while it has no folders.
     */
    private boolean listEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_song);

        toolbar = findViewById(R.id.toolbar);
        llBannerBottom = findViewById(R.id.ll_banner_bottom);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyTheme(findViewById(R.id.container_exclude_song));

        // After a recreation the fragment manager has restored the lists itself.
        if (savedInstanceState == null) {
            excludeFoldersFragment = ExcludeFoldersFragment.newInstance();
            FragmentUtils.addFragment(excludeFoldersFragment, false, "FOLDER_EXCLUDE",
                    getSupportFragmentManager(), R.id.fr_normal_folder);
        } else {
            excludeFoldersFragment = (ExcludeFoldersFragment) getSupportFragmentManager()
                    .findFragmentByTag("FOLDER_EXCLUDE");
        }
    }

    @Override
    protected void refreshContent() {
        loadBanner(llBannerBottom);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Called by both lists each time they show their folders.
     */
    public void updateEmptyState(boolean isEmpty) {
        listEmpty = isEmpty;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_save).setVisible(!listEmpty);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            Fragment includeFragment = getSupportFragmentManager().findFragmentByTag("FOLDER_INCLUDE");
            if (includeFragment instanceof IncludeFoldersFragment && includeFragment.isAdded()) {
                ((IncludeFoldersFragment) includeFragment).saveSelectedFolders();
            } else if (excludeFoldersFragment != null) {
                excludeFoldersFragment.excludeSelectedFolders();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the include list shows the excluded folders again, so their empty state is restored.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (excludeFoldersFragment != null && excludeFoldersFragment.isAdded()) {
            updateEmptyState(excludeFoldersFragment.isListEmpty());
        }
    }
}
