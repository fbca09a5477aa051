/*
 * Handles a successful rewards download. RewardManager.processRewards parses the response into the
 * item list and the application's reward map, the raw JSON is cached through AppPrefs, and the
 * host gets setShown(false). Any exception in that work refetches through
 * JsonDownloadRetryRunnable after three seconds while attempt is below 5. Otherwise it logs the
 * exception and calls setShown(true).
 */
package com.rennotec.core;

import android.content.Context;

import com.android.volley.Response;
import com.rennotec.MainApplication;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import java.util.List;

import org.json.JSONObject;

final class JsonDownloadListener
		implements Response.Listener {
	final int attempt;
	final List items;
	final Context context;
	final ActivityHost callback;
	final String token;

	JsonDownloadListener(List items, Context context, ActivityHost callback, int attempt, String token) {
		this.items = items;
		this.context = context;
		this.callback = callback;
		this.attempt = attempt;
		this.token = token;
	}

	@Override
	public void onResponse(Object response) {
		handleDownloadedJson((JSONObject) response);
	}

	public void handleDownloadedJson(JSONObject response) {
		try {
			DebugLog.log("### JSON downloaded ###");

			RewardManager.processRewards(
					response,
					items,
					MainApplication.getInstance().getRewardMap()
			);

			// Saving only after processing succeeds means a response that fails to process is
			// never cached.
			AppPrefs.setRewardsJson(context, response.toString());

			callback.setShown(false);
		} catch (Exception ex) {
			if (attempt < 5) {
				// Delay the fetch call and retry
				MainApplication.getInstance().getHandler().postDelayed(new JsonDownloadRetryRunnable(this), 3000);
			} else {
				// Couldn't download
				ErrorLogger.log(ex);

				callback.setShown(true);
			}
		}
	}
}
