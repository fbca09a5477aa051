/*
 * Holds the views of one profile reward row, found once by id in the profile_cell layout: the
 * clickable row layout, the app icon used as the transition source, the app name, and the price
 * with its container, which the adapter hides for items without a price.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class ProfileCellViewHolder extends RecyclerView.ViewHolder {

    protected LinearLayout layout;
    protected RelativeLayout priceLayout;
    protected TextView appName;
    protected TextView price;
    protected ImageView thumbnail;

    public ProfileCellViewHolder(View v) {

        super(v);

        layout = (LinearLayout) v.findViewById(R.id.profileCellLayout);
        priceLayout = (RelativeLayout) v.findViewById(R.id.profileItemPriceLayout);
        appName = (TextView) v.findViewById(R.id.profileAppName);
        price = (TextView) v.findViewById(R.id.profileItemPrice);
        thumbnail = (ImageView) v.findViewById(R.id.profileAppThumbnail);
    }
}
