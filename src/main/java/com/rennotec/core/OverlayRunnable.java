/*
 * Deferred task that launches the overlay service for a reward. It shows the reward's overlay
 * text, or a default message built from the app name when that text is "UNKNOWN", together with
 * the promo code and reward id.
 */
package com.rennotec.core;

import android.content.Context;

import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;

final class OverlayRunnable implements Runnable {

    final Reward reward;
    final Context context;
    final String promoCode;

    OverlayRunnable(Reward reward, Context context, String promoCode) {
        this.reward = reward;
        this.context = context;
        this.promoCode = promoCode;
    }

    @Override
    public void run() {
        String overlayText = !reward.getOverlayUrl().equals("UNKNOWN") ?
                reward.getOverlayUrl() : context.getString(R.string.overlay_default_text, context.getString(R.string.app_name));
        DialogHelper.launchOverlayService(context, reward.getDetails().getName(), overlayText, context.getString(R.string.overlay_button), promoCode, reward.getRewardId(), true, true);
    }
}
