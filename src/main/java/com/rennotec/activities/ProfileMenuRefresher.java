/*
 * Runnable that reapplies the profile adapter's filter when an adapter exists. It then invalidates
 * the options menu either way, so the menu is rebuilt.
 */
package com.rennotec.activities;

class ProfileMenuRefresher implements Runnable {
    final ProfileActivity profileActivity;

    ProfileMenuRefresher(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void run() {
        if(profileActivity.profileAdapter != null) {
            profileActivity.profileAdapter.applyFilter();
        }
        profileActivity.invalidateOptionsMenu();
    }
}
