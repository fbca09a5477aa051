/*
 * Handles taps on a reward row's main button with three outcomes chosen from flags fixed at bind
 * time. It shows a toast while restricted, opens the reward's app or install link when the second
 * flag is set, and otherwise starts a claim through RewardManager. The claim receives the row's
 * button, tick and progress views so it can update that row.
 */
package com.rennotec.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rennotec.activities.CategoryFeedActivity;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.RewardManager;
import com.rennotec.models.Reward;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.LinkOpener;

class ButtonClickListener implements View.OnClickListener {
    final MainListAdapter adapter;

    final boolean restricted;

    /**
     * The adapter passes whether the reward's expiry time has already passed.
     */
    final boolean launchable;

    final Reward item;

    final ItemViewHolder holder;

    ButtonClickListener(MainListAdapter adapter, boolean restricted, boolean launchable, Reward item, ItemViewHolder holder) {
        this.adapter = adapter;
        this.restricted = restricted;
        this.launchable = launchable;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Restrict download during lockdown.
        if (restricted) {
            Toast.makeText(adapter.context, R.string.restriction_countdown_toast, Toast.LENGTH_SHORT).show();
        } else if (launchable) {
            if (AppHelper.hasLaunchIntent(adapter.context, item.getDetails().getPackageName())) {
                // Try to launch if it is the case.
                Intent intent = AppHelper.getLaunchIntent(adapter.context, item.getDetails().getPackageName());
                adapter.activity.startActivity(intent);
            } else {
                // Otherwise open market or open link from market.
                if (item.getDetails().getInstallUri().isInternal()) {
                    // Internal install URIs become a store deep link built from the reward's
                    // package name.
                    LinkOpener.openStoreUrl(adapter.context, "market://details?id=" + item.getDetails().getPackageName());
                } else {
                    LinkOpener.openUrl(adapter.context, item.getDetails().getInstallUri().getUri());
                }
            }
        } else {
            if ((adapter.onboardingView != null) && (adapter.onboardingView.getVisibility() == View.VISIBLE)) {
                // A tap on the button while the onboarding view is showing counts as onboarding
                // success and is tracked before the claim goes on.
                adapter.onboardingView.a();
                AnalyticsTracker.trackEvent("Onboarding Success", null);
            }

            // Returns while the host is locked and locks it before claiming, so a quick second tap
            // cannot start another claim until the lock is cleared.
            if (adapter.host.isLocked()) return;
            adapter.host.setLocked(true);

            // The source label is "category" inside CategoryFeedActivity and "home" anywhere else.
            RewardManager.onRewardClicked(((adapter.activity instanceof CategoryFeedActivity) ? "category" : "home"), adapter.host, MainPagerAdapter.getSharedWebView(), item, holder.button, holder.claimedTick, holder.claimProgress, false);
        }
    }
}
