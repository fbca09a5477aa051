/*
 * Switches the profile list to the favourites tab when its button is tapped. It sets
 * showFavourites, refilters, logs an analytics event and restyles both header buttons so that
 * favourites looks selected.
 */
package com.rennotec.adapters;

import android.view.View;

import com.rennotec.analytics.EventCategory;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.utils.CurrentAppName;

class ProfileFavouritesClickListener implements View.OnClickListener {

    final ProfileAdapter adapter;
    final ProfileHeaderViewHolder header;

    ProfileFavouritesClickListener(ProfileAdapter adapter, ProfileHeaderViewHolder header) {

        this.adapter = adapter;
        this.header = header;
    }

    @Override
    public void onClick(View view) {

        // Ignored when favourites is already shown, so repeated taps neither refilter nor log
        // again.
        if (!adapter.showFavourites) {

            adapter.showFavourites = true;
            adapter.applyFilter();

            AnalyticsTracker.track("User Profile Favourites Loaded", CurrentAppName.getCurrentAppName(adapter.context), null, EventCategory.SUBSCRIBERS);

            // Mirrors the downloads styling: favourites gets white text on the filled right shape,
            // and downloads the outlined left one.
            header.downloadsButton.setTextColor(adapter.context.getResources().getColor(R.color.primary_text_color));
            header.downloadsButton.setBackgroundResource(R.drawable.profile_rounded_left_textview_border);
            header.favouritesButton.setTextColor(adapter.context.getResources().getColor(R.color.white));
            header.favouritesButton.setBackgroundResource(R.drawable.profile_rounded_right_textview);
        }
    }
}
