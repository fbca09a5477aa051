/*
 * Opens DetailActivity when a reward's description is tapped, passing the countdown state, the
 * reward's sort order and which screen it was opened from. When the row has a thumbnail, that view
 * is animated as a shared element into the detail screen.
 */
package com.rennotec.adapters;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.rennotec.activities.CategoryFeedActivity;
import com.rennotec.activities.DetailActivity;
import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;

class DetailClickListener implements View.OnClickListener {
    final MainListAdapter adapter;

    final boolean expired;

    final Reward item;

    final ItemViewHolder holder;

    DetailClickListener(MainListAdapter adapter, boolean expired, Reward item, ItemViewHolder holder) {
        this.adapter = adapter;
        this.expired = expired;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Ignore click if onboarding is visible.
        if ((adapter.onboardingView != null) && (adapter.onboardingView.getVisibility() == View.VISIBLE)) {
            return;
        }

        // Uses the same host lock as the claim button, so a double tap cannot open two detail
        // screens until the lock is cleared.
        if (adapter.host.isLocked()) return;
        adapter.host.setLocked(true);

        Intent intent = new Intent(adapter.context, DetailActivity.class);
        intent.putExtra("timeIsOver", expired);
        // Passes the reward's own sort order, not its adapter position.
        intent.putExtra("position", item.getSortOrder());
        intent.putExtra("opened_from", (adapter.activity instanceof CategoryFeedActivity) ? "Category" : "Home");

        if (holder.thumbnail == null) {
            adapter.activity.startActivity(intent);
        } else {
            // For the shared element animation to connect, the transition name from this string
            // resource must match the transition name of the receiving view.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(adapter.activity, holder.thumbnail, adapter.activity.getString(R.string.transition_to_detail_activity));
            ActivityCompat.startActivity(adapter.activity, intent, options.toBundle());
        }
    }
}
