/*
 * Scrolls the category feed's RecyclerView back to its first item on click. The activity's
 * recyclerView field is read when the click happens, and a null field makes the click do nothing.
 */
package com.rennotec.activities;

import android.view.View;

class CategoryScrollTopListener implements View.OnClickListener {
    final CategoryFeedActivity categoryFeedActivity;

    CategoryScrollTopListener(CategoryFeedActivity categoryFeedActivity) {
        this.categoryFeedActivity = categoryFeedActivity;
    }

    @Override
    public void onClick(View v) {
        if(categoryFeedActivity.recyclerView != null) {
            categoryFeedActivity.recyclerView.scrollToPosition(0);
        }
    }
}
