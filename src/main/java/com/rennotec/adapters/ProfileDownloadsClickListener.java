/*
 * Switches the profile list to the downloads tab when its button is tapped. It clears
 * showFavourites, refilters, logs an analytics event and restyles both header buttons so that
 * downloads looks selected.
 */
package com.rennotec.adapters;

import android.view.View;

import com.rennotec.analytics.EventCategory;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.utils.CurrentAppName;

class ProfileDownloadsClickListener implements View.OnClickListener {

    final ProfileAdapter adapter;
    final ProfileHeaderViewHolder header;


    ProfileDownloadsClickListener(ProfileAdapter adapter, ProfileHeaderViewHolder header) {

        this.adapter = adapter;
        this.header = header;
    }

    @Override
    public void onClick(View view) {

        // Does nothing when downloads is already shown, so repeated taps neither refilter nor log
        // again.
        if (adapter.showFavourites) {

            adapter.showFavourites = false;
            adapter.applyFilter();

            AnalyticsTracker.track("User Profile Downloads Loaded", CurrentAppName.getCurrentAppName(adapter.context), null, EventCategory.SUBSCRIBERS);

            // Downloads gets white text on the filled left shape; favourites gets the regular text
            // colour on the outlined right shape.
            header.downloadsButton.setTextColor(adapter.context.getResources().getColor(R.color.white));
            header.downloadsButton.setBackgroundResource(R.drawable.profile_rounded_left_textview);
            header.favouritesButton.setTextColor(adapter.context.getResources().getColor(R.color.primary_text_color));
            header.favouritesButton.setBackgroundResource(R.drawable.profile_rounded_right_textview_border);
        }
    }
}
