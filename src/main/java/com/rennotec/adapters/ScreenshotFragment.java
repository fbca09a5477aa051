/*
 * Shows one screenshot page. It loads the "pictureUrl" argument into an image with Picasso, and a
 * tap on the image opens the full-screen viewer with the same arguments.
 */
package com.rennotec.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rennotec.club.tln.R;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.ScreenUtils;

public class ScreenshotFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		int position = arguments.getInt("position");
		int numberOfScreenshots = arguments.getInt("numberOfScreenshots");
		// Positions at or past numberOfScreenshots get no view; for example, position 3 with 3
		// screenshots returns null and the page stays blank.
		if (position >= numberOfScreenshots) {
			return null;
		}
		String url = BundleUtils.getString(arguments, "pictureUrl");
		View v = inflater.inflate(R.layout.image_pager, container, false);
		final ImageView img = (ImageView) v.findViewById(R.id.screenshot);
		Picasso.with(getActivity().getApplicationContext()).load(url).into(img);
		img.setOnClickListener(new ScreenshotClickListener(this, arguments));

		ScreenUtils.setTouchFeedback(img, img);
		return v;
	}
}
