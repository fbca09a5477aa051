/*
 * Handles a successful reward-claim response. It records which reward needs refreshing in
 * AppPrefs, turns off the loading state of the reward's views, then opens the reward and marks it
 * claimed through RewardManager. The stored marker is one reward id, or "MULTIPLE" when the stored
 * value was already something other than "NONE".
 */
package com.rennotec.core;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.DebugLog;

import org.json.JSONObject;

final class ClaimResponseListener implements Response.Listener {
    final boolean skipLaunch;
    final Context context;
    final ProgressBar progressBar;
    final Reward reward;
    final ImageView imageView;
    final TextView titleView;

    ClaimResponseListener(Context context, Reward reward, TextView titleView, ImageView imageView, ProgressBar progressBar, boolean skipLaunch) {
        this.context = context;
        this.reward = reward;
        this.titleView = titleView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.skipLaunch = skipLaunch;
    }


    @Override
    public void onResponse(Object object) {
        // The listener is declared with the raw type, so the response arrives as Object and is
        // cast to JSONObject before handling.
        handleClaimResponse((JSONObject)object);
    }

    public void handleClaimResponse(JSONObject claimResponseObject) {

        DebugLog.log("claim reward response:");
        DebugLog.log(claimResponseObject);

        // Schedule only this reward for update unless other updates are already pending
        String scheduledRewards = AppPrefs.getScheduledRewardsForUpdate(context).equals("NONE")?reward.getRewardId():"MULTIPLE";

        // Example: with "NONE" stored and reward id "r1", "r1" is saved; with "r1" already stored,
        // "MULTIPLE" is saved.
        AppPrefs.setScheduledRewardsForUpdate(context, scheduledRewards);

        // The loading state is turned off on the same views passed in at construction before
        // RewardManager opens the reward.
        RewardManager.setLoading(titleView, imageView, progressBar, false);
        RewardManager.openReward(context, claimResponseObject, reward, skipLaunch);
        RewardManager.claimReward(reward.getRewardId());
    }
}
