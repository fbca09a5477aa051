/*
 * Scrolls the profile list to the top on click and, unless titleLocked is set, clears the toolbar
 * title. The title is cleared even when recyclerView is null.
 */
package com.rennotec.activities;

import android.view.View;

class ProfileScrollTopListener implements View.OnClickListener {
    final ProfileActivity profileActivity;

    ProfileScrollTopListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        if(profileActivity.recyclerView != null) {
            profileActivity.recyclerView.scrollToPosition(0);
        }

        if(!profileActivity.titleLocked)
            profileActivity.toolbar.setTitle("");
    }
}
