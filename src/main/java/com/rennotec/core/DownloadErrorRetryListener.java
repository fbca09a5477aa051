/*
 * Error listener for a rewards download: it logs the failure with its HTTP status, using -1 when
 * the error carries no network response, and leaves the retry decision to
 * RewardsApi.handleErrorResponse.
 */
package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;

import java.util.List;

final class DownloadErrorRetryListener
		implements Response.ErrorListener {
	final ActivityHost callback;
	final String token;
	final List items;
	final int attempt;

	DownloadErrorRetryListener(ActivityHost callback, List items, String token, int attempt) {
		this.callback = callback;
		this.items = items;
		this.token = token;
		this.attempt = attempt;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int statusCode = -1;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		DebugLog.log("Error: " + error.toString() + " statusCode:" + statusCode);

		// The DownloadErrorRetryRunnable passed here refetches with this listener's token and
		// attempt plus one, but only runs if handleErrorResponse schedules it.
		RewardsApi.handleErrorResponse(
				statusCode,
				callback,
				items,
				new DownloadErrorRetryRunnable(this),
				attempt
		);
	}
}
