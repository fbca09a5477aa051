/*
 * Shows one picture full screen. It reads the "pictureUrl" argument and loads it with Picasso, and
 * FullscreenImageCallback swaps the progress bar for the image when the load ends. showError
 * reports failures and closes the hosting activity.
 */
package com.rennotec.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.rennotec.club.tln.R;
import com.rennotec.utils.BundleUtils;

public class FullscreenPictureFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String url = BundleUtils.getString(getArguments(), "pictureUrl");

		View view = inflater.inflate(R.layout.image_full_pager, container, false);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.fullscreenProgressBar);
		ImageView imageView = (ImageView) view.findViewById(R.id.fullscreenImageView);

		Picasso.with(getActivity().getApplicationContext()).load(url).into(imageView, new FullscreenImageCallback(this, progressBar, imageView));

		return view;
	}

	final void showError() {
		// Skipped when the fragment is detached, since there is then no activity to toast on or
		// finish.
		if (getActivity() != null) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.refresh_error), Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}
}
