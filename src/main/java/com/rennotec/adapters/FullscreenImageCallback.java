/*
 * Reacts to the end of a full-screen image load by revealing the image, and on error it also
 * toasts a refresh error. Any exception inside either method falls back to the fragment's
 * showError, which closes the screen.
 */
package com.rennotec.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.rennotec.club.tln.R;

/**
 * Load callback: onSuccess() runs on success, onError() on failure; both hide the progress bar
 * and show the image view.
 */
class FullscreenImageCallback implements Callback {

	final FullscreenPictureFragment fragment;

	final ProgressBar progressBar;

	final ImageView imageView;

	FullscreenImageCallback(FullscreenPictureFragment fragment, ProgressBar progressBar, ImageView imageView) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess() {
		try {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		} catch (Exception exception) {
			fragment.showError();
		}
	}

	@Override
	public void onError() {
		try {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// getString and getActivity() fail once the fragment is detached; the catch turns that
			// into showError, which then skips its own toast.
			Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.refresh_error), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			fragment.showError();
		}
	}
}
