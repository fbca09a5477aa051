/*
 * Handles the walkthrough's launch button. It marks the first subscriber update complete. If the
 * stored rewards JSON is not the "EMPTY" marker, it goes straight to MainActivity. Otherwise, if
 * no load is already shown as running, it switches the button to a green-on-mirage loading style
 * and shows a tinted progress bar, which WalkthroughActivity.setShown later resolves.
 */
package com.rennotec.activities;

import android.graphics.PorterDuff;
import android.view.View;

import com.rennotec.MainApplication;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.RewardsApi;
import com.rennotec.prefs.AppPrefs;

class LaunchButtonListener implements View.OnClickListener {
    final WalkthroughActivity walkthroughActivity;

    LaunchButtonListener(WalkthroughActivity walkthroughActivity) {
        this.walkthroughActivity = walkthroughActivity;
    }

    @Override
    public void onClick(View v) {
        // Marked on every tap, before any checks, so the second condition of needsWalkthrough is
        // cleared whether or not rewards are ready yet.
        AppPrefs.markFirstSubscriberUpdateComplete(walkthroughActivity.appContext);

        if (!AppPrefs.getRewardsJson(walkthroughActivity.appContext).equals("EMPTY")) {
            AnalyticsTracker.trackEvent("Walkthrough Success", null);
            walkthroughActivity.continueToMain();
        } else if (walkthroughActivity.progressBar.getVisibility() == View.GONE) {
            AnalyticsTracker.trackEvent("Walkthrough Success", null);

            // refreshFailed is set by setShown(true). Only in that case is postSubscriber called
            // again; otherwise no new request is made here.
            if (walkthroughActivity.refreshFailed) {
                RewardsApi.postSubscriber(walkthroughActivity, MainApplication.getInstance().getRewards(), 0);
            }

            walkthroughActivity.launchButton.setText(walkthroughActivity.getString(R.string.launch_activity_loading));
            walkthroughActivity.launchButton.setTextColor(walkthroughActivity.getResources().getColor(R.color.green));
            walkthroughActivity.launchButton.setBackgroundColor(walkthroughActivity.getResources().getColor(R.color.mirage));
            walkthroughActivity.progressBar.setVisibility(View.VISIBLE);
            walkthroughActivity.progressBar.getIndeterminateDrawable().setColorFilter(walkthroughActivity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
        }
    }
}
