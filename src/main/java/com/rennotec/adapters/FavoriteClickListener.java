/*
 * Toggles a reward's favorite flag, stored in AppPrefs under the reward id, and swaps the like
 * icon to match. Only switching a favorite on sends an analytics event, tagged with the reward id
 * and the app name.
 */
package com.rennotec.adapters;

import android.view.View;

import com.rennotec.analytics.EventCategory;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteClickListener implements View.OnClickListener {
    final MainListAdapter adapter;

    final Reward item;

    final ItemViewHolder holder;

    FavoriteClickListener(MainListAdapter adapter, Reward item, ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean isLiked = AppPrefs.getFlag(adapter.context, item.getRewardId());

        // Toggle favorit.
        holder.likeButton.setImageResource(isLiked ? R.drawable.like_off : R.drawable.like_on);
        // The icon and the new flag both come from the value read above, so tapping a liked item
        // sets like_off and writes false.
        AppPrefs.setFlag(adapter.context, item.getRewardId(), !isLiked);

        // Send event when item like is on.
        if (!isLiked) {
            JSONObject data = new JSONObject();
            try {
                data.put("app_name", item.getDetails().getName());
            } catch (JSONException e) {
                // A failed put is only logged, and the event below is still sent with whatever
                // data holds.
                ErrorLogger.log(e);
            }

            AnalyticsTracker.track("Favorite Action", item.getRewardId(), data, EventCategory.REWARDS);
        }
    }
}
