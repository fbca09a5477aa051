package com.rennotec.core.services.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.rennotec.club.tln.R;
import com.rennotec.core.NotificationHelper;
import com.rennotec.core.services.NotificationBubbleService;
import com.rennotec.core.services.OverlayService;
import com.rennotec.receivers.HandledReceiver;
import com.rennotec.utils.BundleUtils;

/**
 * Push messages reach this service. A message posts the reward notification with its tag, and
 * where overlays may be drawn also starts its floating bubble; a tap on either reaches
 * HandledReceiver with the reward id as "extra0".
 */
public class MyGcmListenerService extends GcmListenerService {

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String rewardId = BundleUtils.getString(data, "rewardId");
        String tag = BundleUtils.getString(data, "tag");
        NotificationHelper.show(this, BundleUtils.getString(data, "title"), BundleUtils.getString(data, "message"), tag, R.drawable.icon, null, null, true, HandledReceiver.getNotificationAction(this), null, rewardId);

        if (OverlayService.canShowOverlay(this)) {
            Intent bubbleIntent = new Intent(this, NotificationBubbleService.class);
            bubbleIntent.putExtra("rewardId", rewardId);
            bubbleIntent.putExtra("notificationTag", tag);
            startService(bubbleIntent);
        }
    }
}
