/*
 * Opens FullscreenPictureActivity in a new task when a screenshot is tapped, passing every
 * argument of the tapped fragment as intent extras, including its picture URL and position.
 */
package com.rennotec.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennotec.activities.FullscreenPictureActivity;

class ScreenshotClickListener implements View.OnClickListener {

	final ScreenshotFragment fragment;

	final Bundle arguments;

	ScreenshotClickListener(ScreenshotFragment fragment, Bundle arguments) {

		this.fragment = fragment;
		this.arguments = arguments;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(fragment.getActivity(), FullscreenPictureActivity.class);
		intent.putExtras(arguments);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		fragment.getActivity().startActivity(intent);
	}
}
