/*
 * Handles a failed reward request by logging the error with its HTTP status, or -1 when no network
 * response arrived. While attempt is below 3 it posts a RetryRewardRunnable built from this
 * listener on the application handler one second later. From the third attempt on it gives up and
 * calls setShown(true) on the host.
 */
package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennotec.MainApplication;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;

final class CallbackRetryErrorListener
		implements Response.ErrorListener {
	final ActivityHost callback;
	final String token;
	final String rewardId;
	final int attempt;

	CallbackRetryErrorListener(int attempt, ActivityHost callback, String token, String rewardId) {
		this.attempt = attempt;
		this.callback = callback;
		this.token = token;
		this.rewardId = rewardId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int statusCode = -1;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		DebugLog.log("Error: " + error.toString() + " statusCode:" + statusCode);

		if (attempt < 3) {
			// Delay update
			MainApplication.getInstance().getHandler().postDelayed(new RetryRewardRunnable(this), 1000);
		} else {
			callback.setShown(true);
		}
	}
}
