package com.rennotec.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.rennotec.utils.LinkOpener;

/**
 * Dialog button handler that opens the app's own store page and then closes the activity.
 */
final class MarketRedirectOnClickListener
		implements DialogInterface.OnClickListener {
	final Activity activity;

	MarketRedirectOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Redirect to Google Play
		LinkOpener.openUrl(
				activity.getApplicationContext(),
				"market://details?id=" +
				activity.getPackageName()
		);
		activity.finish();
	}
}
