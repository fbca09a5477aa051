/*
 * Error listener for the subscriber update. It logs the failure with its HTTP status, or -1 when
 * no response arrived. While attempt is below 5 it posts an ErrorRetryRunnable three seconds
 * later. At 5 or above the failure is dropped after logging.
 */
package com.rennotec.core;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennotec.MainApplication;
import com.rennotec.utils.DebugLog;

final class RetryErrorListener
		implements Response.ErrorListener {
	final Context context;
	final int attempt;

	RetryErrorListener(int attempt, Context context) {
		this.attempt = attempt;
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int statusCode = -1;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		DebugLog.log("Error: " + error.toString() + " statusCode:" + statusCode);

		if (attempt < 5) {
			// Delay update
			MainApplication.getInstance().getHandler().postDelayed(new ErrorRetryRunnable(this), 3000);
		}
	}
}
