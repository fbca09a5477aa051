package com.rennotec.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.d.a.m;
import com.rennotec.club.tln.R;

/**
 * Load callback: a() runs on success, b() on failure; both hide the progress bar and show the
 * image view.
 */
class FullscreenImageCallback implements m {

	final FullscreenPictureFragment fragment;

	final ProgressBar progressBar;

	final ImageView imageView;

	FullscreenImageCallback(FullscreenPictureFragment fragment, ProgressBar progressBar, ImageView imageView) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void a() {
		try {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		} catch (Exception exception) {
			// Any exception while swapping visibility is treated as a load error.
			fragment.showError();
		}
	}

	@Override
	public void b() {
		try {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// Needs an attached fragment; when getActivity() is null the exception leads to
			// showError, which then does nothing.
			Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.refresh_error), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			fragment.showError();
		}
	}
}
