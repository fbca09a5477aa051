/*
 * Dialog click listener that finishes the activity given at construction for any button; the
 * dialog and button index are ignored.
 */
package com.rennotec.core;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityOnClickListener
		implements DialogInterface.OnClickListener {
	final Activity activity;

	FinishActivityOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
