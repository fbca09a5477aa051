/*
 * Task posted after a reward's app has been installed. It launches the overlay service with the
 * reward's name, popup text, promo code and id.
 */
package com.rennotec.receivers;

import android.content.Context;

import com.rennotec.club.tln.R;
import com.rennotec.core.DialogHelper;
import com.rennotec.models.Reward;

class OverlayRunnable implements Runnable {

    final PackageAddedReceiver receiver;
    final Reward reward;
    final Context context;

    OverlayRunnable(PackageAddedReceiver receiver, Reward reward, Context context) {
        this.receiver = receiver;
        this.reward = reward;
        this.context = context;
    }

    @Override
    public void run() {
        // Uses the reward's overlay URL as the text unless that URL is the "UNKNOWN" marker. In
        // that case the default text, formatted with the app name, is used.
        String popupText = !reward.getOverlayUrl().equals("UNKNOWN") ? reward.getOverlayUrl() : context.getString(R.string.overlay_default_text, context.getString(R.string.app_name));

        DialogHelper.launchOverlayService(context, reward.getDetails().getName(), popupText,
                context.getString(R.string.overlay_button), reward.getPromocode(), reward.getRewardId(),
                true, false);
    }
}
