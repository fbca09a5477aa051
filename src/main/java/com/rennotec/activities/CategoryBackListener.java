/*
 * Forwards any click on the view it is attached to into CategoryFeedActivity.onBackPressed, so the
 * tap acts like the system back key.
 */
package com.rennotec.activities;

import android.view.View;

class CategoryBackListener implements View.OnClickListener {
    final CategoryFeedActivity categoryFeedActivity;

    CategoryBackListener(CategoryFeedActivity categoryFeedActivity) {
        this.categoryFeedActivity = categoryFeedActivity;
    }

    @Override
    public void onClick(View v) {
        categoryFeedActivity.onBackPressed();
    }
}
