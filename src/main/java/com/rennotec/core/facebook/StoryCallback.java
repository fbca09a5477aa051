/*
 * Handles the response to the claim story posted by FacebookManager.sendClaimRequest and records
 * an analytics event for it under the rewards category.
 */
package com.rennotec.core.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.rennotec.analytics.EventCategory;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class StoryCallback implements GraphRequest.Callback {

    /**
     * Holds the reward title passed in by sendClaimRequest; it is sent as the app_name event
     * property.
     */
    final String appName;
    /**
     * Holds the reward ID, used as the key of the tracked event.
     */
    final String rewardKey;

    StoryCallback(String appName, String rewardKey) {
        this.appName = appName;
        this.rewardKey = rewardKey;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        DebugLog.log("GraphRequest onCompleted:" + graphResponse.getRawResponse());
        JSONObject props = new JSONObject();
        try {
            props.put("app_name", appName);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        // Only a story that the request published is tracked.
        if (graphResponse.getError() == null) {
            AnalyticsTracker.track("Facebook Open Graph Story Published", rewardKey, props, EventCategory.REWARDS);
        }
    }

}
