/*
 * Logs a failed Facebook object lookup with its HTTP status, or -1 when no network response
 * exists. While attempt is below 3 it schedules a FacebookIdRetryRunnable one second later on the
 * application handler.
 */
package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennotec.MainApplication;
import com.rennotec.utils.DebugLog;

final class FacebookIdRetryErrorListener
		implements Response.ErrorListener {
	final int attempt;
	final String token;
	final String rewardId;
	final String rewardTitle;

	FacebookIdRetryErrorListener(int attempt, String token, String rewardId, String rewardTitle) {
		this.attempt = attempt;
		this.token = token;
		this.rewardId = rewardId;
		this.rewardTitle = rewardTitle;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int statusCode = -1;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		DebugLog.log("Error: " + error.toString() + " statusCode:" + statusCode);

		// Once attempt reaches 3 the failure is only logged; nothing is reported to any host.
		if (attempt < 3) {
			// Delay update
			MainApplication.getInstance().getHandler().postDelayed(new FacebookIdRetryRunnable(this), 1000);
		}
	}
}
