/*
 * Opens the detail screen for a tapped profile reward and animates the row's thumbnail into it as
 * a shared element. It passes the reward's sort order as the position and marks the profile as the
 * source.
 */
package com.rennotec.adapters;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.rennotec.activities.DetailActivity;
import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;

class ProfileItemClickListener implements View.OnClickListener {

    final ProfileAdapter adapter;
    final Reward item;
    final ProfileCellViewHolder holder;

    ProfileItemClickListener(ProfileAdapter adapter, Reward item, ProfileCellViewHolder holder) {

        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(adapter.activity, DetailActivity.class);
        // timeIsOver is true only on the user's own profile, on the favourites tab, for a reward
        // with no claim.
        intent.putExtra("timeIsOver", adapter.isSelf && adapter.showFavourites && item.getClaim() == null);
        intent.putExtra("position", item.getSortOrder());
        intent.putExtra("opened_from", "Profile");

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(adapter.activity, holder.thumbnail, adapter.activity.getString(R.string.transition_to_detail_activity));
        ActivityCompat.startActivity(adapter.activity, intent, options.toBundle());
    }
}
