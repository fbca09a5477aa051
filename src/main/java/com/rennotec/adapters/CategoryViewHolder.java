/*
 * Holds one category row's views, looked up once by id in the category_item layout: thumbnail,
 * title, the clickable layout and the divider whose size the adapter sets.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotec.club.tln.R;

class CategoryViewHolder extends RecyclerView.ViewHolder {

    protected ImageView thumbnail;
    protected TextView name;
    protected LinearLayout layout;
    protected View divider;

    public CategoryViewHolder(View v) {

        super(v);

        thumbnail = (ImageView) v.findViewById(R.id.categoryThumbnail);
        name = (TextView) v.findViewById(R.id.categoryName);
        layout = (LinearLayout) v.findViewById(R.id.categoryLayout);
        divider = v.findViewById(R.id.categoryDivider);
    }
}
