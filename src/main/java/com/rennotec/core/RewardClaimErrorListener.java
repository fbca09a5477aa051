package com.rennotec.core;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennotec.MainApplication;
import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.DebugLog;

/**
 * Error handler for a reward claim; it keeps every argument of the claim so that a retry can
 * repeat it unchanged.
 */
final class RewardClaimErrorListener
		implements Response.ErrorListener {
	final boolean skipLaunch;
	final int retryCount;
	final TextView statusView;
	final Reward item;
	final Context context;
	final ImageView imageView;
	final ProgressBar progressBar;
	final String token;

	RewardClaimErrorListener(TextView statusView, Reward item, Context context, ImageView imageView, ProgressBar progressBar, int retryCount, String token, boolean skipLaunch) {
		this.statusView = statusView;
		this.item = item;
		this.context = context;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.retryCount = retryCount;
		this.token = token;
		this.skipLaunch = skipLaunch;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// -1 stands for "no HTTP response", such as a timeout or lost connection, so it never
		// matches 412 and falls through to the retry branch.
		int statusCode = -1;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		DebugLog.log("Error: " + error.toString() + " statusCode:" + statusCode);

		// A 412 is treated as final: it is never retried, and the reward's app is opened
		// instead.
		if (statusCode == 412) {
			// The reward has already been claimed previously
			if (statusView != null) {
				// The toast appears only for items whose icon type is exactly "reward"; the spinner
				// is stopped and navigation happens for every item.
				if (item.getIconType().equals("reward")) {
					Toast
							.makeText(context, context.getString(R.string.reward_already_claimed), Toast.LENGTH_LONG)
							.show();
				}
				RewardManager.setLoading(
						statusView,
						imageView,
						progressBar,
						false
				);

				// Open the reward's app
				Intent intent = AppHelper.getLaunchIntent(context, item.getDetails().getPackageName());
				context.startActivity(intent);
			}
		} else if (retryCount < 5) {
			MainApplication.getInstance().getHandler().postDelayed(new RewardClaimRetryRunnable(this), 3000);
		}
	}
}
