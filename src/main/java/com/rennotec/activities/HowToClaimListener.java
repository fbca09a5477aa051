/*
 * Claim handler for HowToActivity. It records in AppPrefs that a claim came from the home how-to
 * screen, hides the button, and passes the reward to RewardManager along with the shared WebView
 * from MainPagerAdapter. It then flags the activity to finish once it stops. The context, button,
 * reward and progress bar are captured at construction, so the listener always acts on those exact
 * objects.
 */
package com.rennotec.activities;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotec.adapters.MainPagerAdapter;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.RewardManager;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;

class HowToClaimListener implements View.OnClickListener {
    final HowToActivity howToActivity;
    final Context context;
    final TextView howToButton;
    final Reward reward;
    final ProgressBar progressBar;

    HowToClaimListener(HowToActivity howToActivity, Context context, TextView howToButton, Reward reward, ProgressBar progressBar) {
        this.howToActivity = howToActivity;
        this.context = context;
        this.howToButton = howToButton;
        this.reward = reward;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        // Written first, so the preference is stored even if onRewardClicked throws.
        AppPrefs.markClaimFromHomeHowTo(context);

        // INVISIBLE keeps the button's space in the layout, unlike GONE, so surrounding views do
        // not shift while the claim runs.
        howToButton.setVisibility(View.INVISIBLE);

        // A null activity host is passed, and howToButton takes the place of the claim button.
        RewardManager.onRewardClicked("howto", null, MainPagerAdapter.getSharedWebView(), reward, howToButton, null, progressBar, false);

        // Sets a flag on the activity instead of calling finish() directly.
        howToActivity.finishWhenStopped = true;
        AnalyticsTracker.trackEvent("ClaimHowTo Success", null);
    }
}
