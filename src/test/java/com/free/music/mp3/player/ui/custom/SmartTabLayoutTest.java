package com.free.music.mp3.player.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.music.mp3.player.ui.custom.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartTabLayoutTest {

    private static final String[] TITLES = {"Songs", "Albums", "Artists", "Playlists", "Folders", "Settings"};

    private static class TitlesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static LinearLayout strip(SmartTabLayout tabs) {
        return (LinearLayout) tabs.getChildAt(0);
    }

    @Test
    public void tapsAndSwipesSwitchPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        SmartTabLayout tabs = new SmartTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        pager.setAdapter(new TitlesAdapter());
        tabs.setViewPager(pager);

        assertEquals(6, strip(tabs).getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], ((TextView) strip(tabs).getChildAt(i)).getText().toString());
        }
        assertTrue(strip(tabs).getChildAt(0).isSelected());

        strip(tabs).getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(strip(tabs).getChildAt(3).isSelected());
        assertFalse(strip(tabs).getChildAt(0).isSelected());

        pager.setCurrentItem(1);
        assertTrue(strip(tabs).getChildAt(1).isSelected());
        assertFalse(strip(tabs).getChildAt(3).isSelected());
    }
}
