/*
 * Feeds a pager with one ScreenshotFragment per screenshot of a reward and sizes each page so
 * screenshots keep their aspect ratio at a fixed height. The page count starts at zero and changes
 * only through setScreenshotCount, which also pads pageWidths with zeros. getPageWidth computes
 * each width lazily once, caches it and adds it to a running total. Paging on the view pager is
 * switched on once that total exceeds maxWidth.
 */
package com.rennotec.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;

import com.rennotec.models.ImageUrls;
import com.rennotec.models.Reward;
import com.rennotec.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private Reward reward;
    private List<ImageUrls> screenshots;
    private List<Pair<Integer, Integer>> dimensions;
    private float maxWidth, totalWidth;
    private int imageHeight;
    /**
     * Cached page widths as fractions of maxWidth; a value of 0 marks a page that has not been
     * measured yet.
     */
    private List<Float> pageWidths;
    private int screenshotCount;
    private CustomViewPager viewPager;
    private FragmentManager fragmentManager;


    public CategoryPagerAdapter(FragmentManager fm, Reward reward, List<Pair<Integer, Integer>>dimensions, CustomViewPager viewPager, double maxWidth, int imageHeight) {
        super(fm);

        this.fragmentManager = fm;

        this.reward = reward;
        screenshots = reward.getDetails().getScreenshots();
        this.dimensions = dimensions;
        this.maxWidth = (float)maxWidth;
        this.imageHeight = imageHeight;
        this.viewPager = viewPager;

        reset();
    }

    /**
     * Clears the count, the cached widths and the total; setScreenshotCount must follow before any
     * page can be shown or measured.
     */
    public void reset() {
        screenshotCount = 0;
        pageWidths = new ArrayList<>(0);
        totalWidth = 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment screenshotFragment = new ScreenshotFragment();
        Bundle args = new Bundle();
        args.putInt("numberOfScreenshots", screenshotCount);
        args.putInt("rewardGlobalPosition", reward.getSortOrder());
        args.putInt("position", position);
        args.putString("pictureUrl", screenshots.get(position).getResizedUrl());
        screenshotFragment.setArguments(args);
        return screenshotFragment;
    }

    @Override
    public int getCount() {
        return screenshotCount;
    }


    @Override
    public int getItemPosition(Object object) {
        // Any fragment the manager still holds is reported as gone, so each data-set change makes
        // the pager rebuild those pages.
        if (fragmentManager.getFragments().contains(object))
            return POSITION_NONE;
        return POSITION_UNCHANGED;
    }

    @Override
    public float getPageWidth(int position) {

        float pageWidth;
        if (pageWidths.get(position) == 0) {
            int width = dimensions.get(position).first;
            int height = dimensions.get(position).second;

            // Scales the screenshot to imageHeight keeping aspect ratio; e.g. 540x960 with
            // imageHeight 1080 gives 607 (integer division).
            width = (width * imageHeight) / height;
            totalWidth += width;

            if (totalWidth > maxWidth) {
                viewPager.setPagingEnabled(true);
            }

            // The width is a fraction of maxWidth; e.g. 607 against a maxWidth of 1000 gives
            // 0.607.
            pageWidth = width / maxWidth;
            pageWidths.set(position, pageWidth);
        }
        else {
            pageWidth = pageWidths.get(position);
        }

        return pageWidth;
    }

    public void setScreenshotCount(int count) {
        screenshotCount = count;
        // Starts at the current size so cached widths survive; a lower count never shrinks the
        // list.
        for (int i=pageWidths.size(); i<count; i++) {
            pageWidths.add((float) 0);
        }
    }
}
