/*
 * Supplies a ViewPager with one FullscreenPictureFragment per picture, giving each fragment its
 * picture's CDN URL as the "pictureUrl" argument. As a state adapter, it keeps only pages near the
 * current one as live fragments.
 */
package com.rennotec.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennotec.models.ImageUrls;

import java.util.List;

public class ScreenshotPagerAdapter extends FragmentStatePagerAdapter {

	private List<ImageUrls> pictures;
	private int count;

	public ScreenshotPagerAdapter(FragmentManager fm, List<ImageUrls> picturesUrl) {
		super(fm);
		this.pictures = picturesUrl;
		// The count is taken once here, so later changes to the list do not change the page count.
		this.count = picturesUrl.size();
	}

	@Override
	public Fragment getItem(int position) {
		FullscreenPictureFragment fragment = new FullscreenPictureFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pictureUrl", pictures.get(position).getCdnUrl());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "OBJECT " + (position + 1);
	}

	@Override
	public float getPageWidth(int position) {
		return (1f);
	}
}
