/*
 * Success listener for the Facebook object lookup: it casts the Volley response to a JSONObject,
 * logs it, and passes its "id" field with the stored context, reward id and title to
 * FacebookManager.sendClaimRequest.
 */
package com.rennotec.core;

import android.content.Context;

import com.android.volley.Response;
import com.rennotec.core.facebook.FacebookManager;
import com.rennotec.utils.DebugLog;

import org.json.JSONObject;

final class FacebookIdListener
		implements Response.Listener {
	final String rewardId;
	final String rewardTitle;
	final Context context;

	FacebookIdListener(Context context, String rewardId, String rewardTitle) {
		this.context = context;
		this.rewardId = rewardId;
		this.rewardTitle = rewardTitle;
	}

	@Override
	public void onResponse(Object obj) {
		handleFacebookObject((JSONObject) obj);
	}

	public void handleFacebookObject(JSONObject response) {
		DebugLog.log("getFacebookObjectId response:");
		DebugLog.log(response);

		// optString does not throw when "id" is absent, so a response without it still reaches
		// sendClaimRequest.
		FacebookManager.sendClaimRequest(context, rewardId, rewardTitle, response.optString("id"));
	}
}
