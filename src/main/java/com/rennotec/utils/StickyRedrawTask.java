package com.rennotec.utils;

/**
 * This class redraws stickyScrollView at a faster frequency (ie. 1/60fps)
 */
class StickyRedrawTask implements Runnable {

    final StickyScrollView scrollView;

    StickyRedrawTask(StickyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (scrollView.stickyView != null) {
            int l = scrollView.getLeftForView(scrollView.stickyView);
            int t = scrollView.getTopForView(scrollView.stickyView);
            int r = scrollView.getRightForView(scrollView.stickyView);

            // We add scrollY because we want to redraw exactly in the
            // "physical screen coordinates"
            int b = (int) (scrollView.getScrollY()
                    + (scrollView.stickyView.getHeight() + scrollView.stickyViewTopOffset));
            scrollView.invalidate(l, t, r, b);
        }

        // Reschedules itself about every 16 ms with no stop condition here, so callers must remove
        // the callback to end the loop.
        scrollView.postDelayed(this, 1000 / 60);
    }
}
