/*
 * Holds the picture and message of the profile empty-state row, found by id in profile_empty; the
 * adapter fills both according to the selected tab.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class ProfileEmptyViewHolder extends RecyclerView.ViewHolder {

    protected ImageView image;
    protected TextView text;

    public ProfileEmptyViewHolder(View v) {
        super(v);

        image = (ImageView) v.findViewById(R.id.profileEmptyImage);
        text = (TextView) v.findViewById(R.id.profileEmptyText);
    }
}
