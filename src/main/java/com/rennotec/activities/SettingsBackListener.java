/*
 * Forwards a click, here from the settings toolbar's navigation icon, to
 * SettingsActivity.onBackPressed.
 */
package com.rennotec.activities;

import android.view.View;

class SettingsBackListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsBackListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        settingsActivity.onBackPressed();
    }
}
