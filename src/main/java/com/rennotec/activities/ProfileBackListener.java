/*
 * Forwards a click to ProfileActivity.onBackPressed, so the tap behaves like the system back key.
 */
package com.rennotec.activities;

import android.view.View;

class ProfileBackListener implements View.OnClickListener {
    final ProfileActivity profileActivity;

    ProfileBackListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        profileActivity.onBackPressed();
    }
}
