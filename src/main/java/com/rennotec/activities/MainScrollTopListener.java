/*
 * Scrolls MainActivity's current list to the top on click. If recyclerView is still null, it first
 * takes the main page's RecyclerView from the adapter and stores it in the field for later clicks.
 */
package com.rennotec.activities;

import android.view.View;

class MainScrollTopListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MainScrollTopListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        if(mainActivity.recyclerView == null && mainActivity.pagerAdapter != null) {
            mainActivity.recyclerView = mainActivity.pagerAdapter.getMainRecyclerView();
        }
        if(mainActivity.recyclerView != null) {
            mainActivity.recyclerView.scrollToPosition(0);
        }
    }
}
