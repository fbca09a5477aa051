package com.rennotec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose sticky view's area StickyRedrawTask keeps redrawing while it has one.
 */
public class StickyScrollView extends ScrollView {

    View stickyView;
    float stickyViewTopOffset;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Positions are relative to this scroll view, summed up the parent chain.
    int getLeftForView(View v) {
        // Precondition: v must lie inside this view, because the walk stops only when it reaches
        // it. Scroll offsets are not subtracted, so results are content coordinates. Example: top
        // 10 inside a child at top 40 gives 50.
        int left = v.getLeft();
        for (View parent = (View) v.getParent(); parent != this; parent = (View) parent.getParent()) {
            left += parent.getLeft();
        }
        return left;
    }

    int getTopForView(View v) {
        int top = v.getTop();
        for (View parent = (View) v.getParent(); parent != this; parent = (View) parent.getParent()) {
            top += parent.getTop();
        }
        return top;
    }

    int getRightForView(View v) {
        return getLeftForView(v) + v.getWidth();
    }
}
