/*
 * Links a swipe-to-refresh gesture to the category screen. When the SwipeRefreshLayout fires
 * onRefresh, this calls CategoryFeedActivity.refreshCategory and leaves all reloading work to that
 * method.
 */
package com.rennotec.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CategoryFeedActivity categoryFeedActivity;

    CategoryRefreshListener(CategoryFeedActivity categoryFeedActivity) {
        this.categoryFeedActivity = categoryFeedActivity;
    }

    @Override
    public void onRefresh() {
        categoryFeedActivity.refreshCategory();
    }
}
