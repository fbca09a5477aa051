/*
 * Closes HowToActivity on click. The "ClaimHowTo Closed" analytics event is tracked before
 * finish() is called.
 */
package com.rennotec.activities;

import android.view.View;

import com.rennotec.core.AnalyticsTracker;

class HowToCloseListener implements View.OnClickListener {
    final HowToActivity howToActivity;

    HowToCloseListener(HowToActivity howToActivity) {
        this.howToActivity = howToActivity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent("ClaimHowTo Closed", null);
        howToActivity.finish();
    }
}
