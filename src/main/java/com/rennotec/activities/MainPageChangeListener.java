/*
 * Reacts when MainActivity's pager settles on a page. Page 0 tracks "Common Home Loaded" and page
 * 1 tracks "Categories Loaded", each tagged with the current app name under the SUBSCRIBERS
 * category. Each case also points mainActivity.recyclerView at that page's list, so the shared
 * scroll-to-top handler acts on the page being shown.
 */
package com.rennotec.activities;

import android.support.v4.view.ViewPager;

import com.rennotec.analytics.EventCategory;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.utils.CurrentAppName;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity mainActivity;

    MainPageChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 falls through with no tracking and leaves recyclerView
        // unchanged.
        switch(position) {
            case 0:
                AnalyticsTracker.track("Common Home Loaded", CurrentAppName.getCurrentAppName(mainActivity.context), null, EventCategory.SUBSCRIBERS);
                // Without an adapter the event is still tracked, but recyclerView keeps the list
                // of the previously selected page.
                if(mainActivity.pagerAdapter != null) {
                    mainActivity.recyclerView = mainActivity.pagerAdapter.getMainRecyclerView();
                }
                break;
            case 1:
                AnalyticsTracker.track("Categories Loaded", CurrentAppName.getCurrentAppName(mainActivity.context), null, EventCategory.SUBSCRIBERS);
                if(mainActivity.pagerAdapter != null) {
                    mainActivity.recyclerView = mainActivity.pagerAdapter.getCategoriesRecyclerView();
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
