/*
 * Error listener for posting the subscriber list. It logs the error with its HTTP status, using -1
 * when no network response exists. It then delegates to RewardsApi.handleErrorResponse with a
 * ListErrorRetryRunnable that reposts with the next attempt number.
 */
package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;

import java.util.List;

final class ListErrorRetryListener
		implements Response.ErrorListener {
	final ActivityHost callback;
	final int attempt;
	final List items;

	ListErrorRetryListener(ActivityHost callback, List items, int attempt) {
		this.callback = callback;
		this.items = items;
		this.attempt = attempt;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int statusCode = -1;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		DebugLog.log("Error: " + error.toString() + " statusCode:" + statusCode);

		RewardsApi.handleErrorResponse(
				statusCode,
				callback,
				items,
				new ListErrorRetryRunnable(this),
				attempt
		);
	}
}
