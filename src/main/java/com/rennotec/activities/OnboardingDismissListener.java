package com.rennotec.activities;

import android.view.View;

import com.rennotec.prefs.AppPrefs;

/**
 * Hides the onboarding banner for good once it is tapped.
 */
class OnboardingDismissListener implements View.OnClickListener {
    final MainActivity mainActivity;

    OnboardingDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        AppPrefs.markOnboarding(mainActivity.context);
    }
}
