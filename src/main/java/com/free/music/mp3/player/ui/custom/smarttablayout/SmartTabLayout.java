/*
 * setViewPager connects the strip to a pager and its adapter, then builds one TextView per page
 * title. A swipe, or a tap that calls setCurrentItem, reaches onPageSelected and then selectTab.
 * selectTab dims the other titles, records the position for TabStrip to draw the underline, and
 * scrolls the chosen title to the centre. notifyDataSetChanged on the adapter rebuilds the tabs.
 */
package com.free.music.mp3.player.ui.custom.smarttablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip with one title per page of a ViewPager. Tapping a title selects its page;
 * the selected title is drawn at full strength with a line under it.
 */
public class SmartTabLayout extends HorizontalScrollView {
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final PageListener pageListener = new PageListener();
    /**
     * Rebuilds all tabs whenever the adapter reports a change.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabStrip();
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The only child is the tab strip; fillViewport stretches it to at least the full width
        // when the titles are narrower than the view.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        // Listeners are removed from the old pager and adapter first, so they stop sending
        // callbacks to this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewPager = viewPager;
        // The adapter is read once, here, so the pager needs its adapter before this call; a null
        // pager clears the tabs.
        pagerAdapter = viewPager != null ? viewPager.getAdapter() : null;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateTabStrip();
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        if (pagerAdapter == null) {
            return;
        }
        int padding = dp(16);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // The lambda needs a final copy of the loop index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pagerAdapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setAllCaps(true);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            // A tap only changes the page; the highlight follows through onPageSelected.
            tab.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(position);
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // pagerAdapter is set only from a non-null pager, so viewPager is non-null here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // Unselected titles are shown at 60% opacity.
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
        tabStrip.selectedPosition = position;
        tabStrip.invalidate();
        // getChildAt returns null for a position with no tab, such as with an empty adapter, and
        // then no scroll happens.
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Centres the tab. Example: a 360px view and a 100px tab whose left edge is at 500
            // scroll to 500 - (360 - 100) / 2 = 370. HorizontalScrollView keeps the value within
            // its scroll range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    /**
     * Converts dp to pixels and truncates. Example: at density 2.0, 16dp gives 32px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        /**
         * Written by selectTab and read by onDraw to place the underline.
         */
        int selectedPosition = 0;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // Without this, a LinearLayout with no background skips onDraw and the underline would
            // not appear.
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected != null) {
                // A 2dp bar along the bottom edge, spanning the selected tab from its left to its
                // right.
                canvas.drawRect(selected.getLeft(), getHeight() - dp(2), selected.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
