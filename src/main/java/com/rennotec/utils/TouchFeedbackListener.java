package com.rennotec.utils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * This class sets a touch feedback (a partially transparent whitish filter
 * shown on an image while it is being touched) on an image.
 */
final class TouchFeedbackListener implements View.OnTouchListener {
    final View clickView;
    final ImageView image;

    TouchFeedbackListener(ImageView v, View clickView) {
        this.image = v;
        this.clickView = clickView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Alpha 30 of 255 is roughly 12% opacity, giving a faint whitish tint.
                image.setColorFilter(Color.argb(30, 235, 239, 241));
                image.invalidate();
                // Claiming ACTION_DOWN is what makes the view keep delivering the matching UP or
                // CANCEL.
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                // performClick runs only on UP, so a cancelled gesture clears the tint without
                // clicking.
                clickView.performClick();
                // Fall thru - same as "case MotionEvent.ACTION_CANCEL"
            case MotionEvent.ACTION_CANCEL:
                image.clearColorFilter();
                image.invalidate();
                break;
        }
        return handled;
    }
}
