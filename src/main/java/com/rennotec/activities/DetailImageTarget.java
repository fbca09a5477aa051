/*
 * Picasso target that records the pixel size of screenshot number index in
 * DetailActivity.pageSizes and sets the pager's page count to that list's size. It then asks the
 * activity to load index + 1, so screenshots are measured one after another in a chain. The chain
 * stops when a load fails, because onBitmapFailed does nothing, and it also stops when pageSizes
 * is null.
 */
package com.rennotec.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class DetailImageTarget implements Target {
    final DetailActivity detailActivity;
    final int index;

    DetailImageTarget(DetailActivity detailActivity, int index) {
        this.detailActivity = detailActivity;
        this.index = index;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if(detailActivity.pageSizes != null) {
            // An existing slot is overwritten, so reloading the same index does not grow the list.
            // Otherwise the pair is inserted at index; for example, index 2 with a list of size 2
            // appends a third entry.
            if (index < detailActivity.pageSizes.size())
                detailActivity.pageSizes.set(index, new Pair(bitmap.getWidth(), bitmap.getHeight()));
            else
                detailActivity.pageSizes.add(index, new Pair(bitmap.getWidth(), bitmap.getHeight()));

            // The page count follows the list size, so the pager only offers screenshots whose
            // sizes are already known.
            detailActivity.pagerAdapter.setScreenshotCount(detailActivity.pageSizes.size());
            detailActivity.pagerAdapter.notifyDataSetChanged();

            detailActivity.loadingLayout.setVisibility(View.GONE);
            detailActivity.viewPager.setVisibility(View.VISIBLE);

            // Load the size of the following image
            detailActivity.loadPicture(index + 1);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
