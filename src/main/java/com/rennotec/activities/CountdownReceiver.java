/*
 * Receives countdown broadcasts for MainActivity and puts the text they carry into the toolbar
 * title and the onboarding text, but only into whichever of them is currently visible. It then
 * asks the activity whether the remaining time calls for a sound. Everything runs inside one try
 * block, so any exception goes to ErrorLogger instead of leaving onReceive.
 */
package com.rennotec.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rennotec.utils.ErrorLogger;

class CountdownReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    CountdownReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing countdownText extra becomes an empty string, so the visible views are
            // cleared rather than given null.
            String countdownText = (intent.getStringExtra("countdownText") != null) ? intent.getStringExtra("countdownText") : "";

            if(mainActivity.toolbar != null && mainActivity.toolbar.getVisibility() == View.VISIBLE)
                mainActivity.toolbar.setTitle(countdownText);

            if(mainActivity.onboardingText != null && mainActivity.onboardingText.getVisibility() == View.VISIBLE)
                mainActivity.onboardingText.setText(countdownText);

            // When the millisUntilLockdown extra is absent, Long.MAX_VALUE is passed, which reads
            // as the longest possible remaining time; MainActivity decides whether that plays a
            // sound.
            if(mainActivity.shouldPlayCountdownSound(intent.getLongExtra("millisUntilLockdown", Long.MAX_VALUE))) {
                mainActivity.playCountdownSound();
            }
        }
        catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
