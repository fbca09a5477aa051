/*
 * Click handler for DetailActivity that chooses one of three paths in order. If the countdown is
 * over it shows a toast. If it was built with launchExternal, it opens or installs the external
 * app. Otherwise it hands the claim to RewardManager, unless the screen is locked. It reads the
 * activity's reward, context and claim views at click time, so those fields must already be set
 * before the view can be tapped.
 */
package com.rennotec.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rennotec.club.tln.R;
import com.rennotec.core.RewardManager;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.LinkOpener;

class DetailActionListener implements View.OnClickListener {
    final DetailActivity detailActivity;
    /**
     * Fixed at construction. When true, every click that gets past the time check goes to the
     * external-app branch and never to the claim branch.
     */
    final boolean launchExternal;

    DetailActionListener(DetailActivity detailActivity, boolean launchExternal) {
        this.detailActivity = detailActivity;
        this.launchExternal = launchExternal;
    }

    @Override
    public void onClick(View v) {
        if(detailActivity.timeIsOver) {
            Toast.makeText(detailActivity.context, R.string.restriction_countdown_toast, Toast.LENGTH_SHORT).show();
        }
        else if(launchExternal) {
            // An installed package is launched first. Only when no launch intent exists does the
            // install URI choose between the market details page for the package and opening the
            // URI itself.
            if(AppHelper.hasLaunchIntent(detailActivity.context, detailActivity.reward.getDetails().getPackageName())) {
                Intent launchIntent = AppHelper.getLaunchIntent(detailActivity.context, detailActivity.reward.getDetails().getPackageName());
                detailActivity.startActivity(launchIntent);
            }
            else if(detailActivity.reward.getDetails().getInstallUri().isInternal()) {
                LinkOpener.openStoreUrl(detailActivity.context, "market://details?id=" + detailActivity.reward.getDetails().getPackageName());
            }
            else {
                LinkOpener.openUrl(detailActivity.context, detailActivity.reward.getDetails().getInstallUri().getUri());
            }
        }
        else if(!detailActivity.isLocked()) {
            RewardManager.onRewardClicked("detail", detailActivity, DetailActivity.webView, detailActivity.reward, detailActivity.claimButton, detailActivity.claimedTick, detailActivity.claimButtonProgressBar, false);
        }
    }
}
