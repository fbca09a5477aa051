/*
 * Opens the category feed screen when a category row is tapped, passing the row's displayed name
 * and its category tag as extras.
 */
package com.rennotec.adapters;

import android.content.Intent;
import android.view.View;

import com.rennotec.activities.CategoryFeedActivity;

class CategoryClickListener implements View.OnClickListener {

    final CategoryListAdapter adapter;
    final CategoryViewHolder holder;
    final String tag;

    CategoryClickListener(CategoryListAdapter adapter, CategoryViewHolder holder, String tag) {

        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(adapter.context, CategoryFeedActivity.class);
        intent.putExtra("categoryName", holder.name.getText().toString());
        intent.putExtra("categoryTag", tag);
        // Needed because the adapter's context may not be an activity, and starting an activity
        // from another kind of context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
