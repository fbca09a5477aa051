/*
 * Builds and posts notifications whose taps come back as broadcasts to a caller-chosen action.
 * show packs the tag and message extras into an intent and wraps it in two broadcast pending
 * intents, one for the body tap and one for the action button. buildAndShow then builds the
 * notification and either posts it under the tag or, when a service is given, puts that service in
 * the foreground with it. cancel removes a notification posted the first way, and exceptions are
 * logged rather than thrown.
 */
package com.rennotec.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rennotec.AppConfig;
import com.rennotec.club.tln.R;
import com.rennotec.utils.ErrorLogger;

public class NotificationHelper {

    /**
     * One id for all tagged notifications; the tag tells them apart, so notify and cancel must
     * pair this id with the same tag.
     */
    private static final int PUSH_NOTIFICATION_ID = 12345;

    public static void show(Context context, String title, String message, String tag, int smallIconRes, Bitmap largeIcon, Bitmap bigPicture, boolean showTitleSnippet, String receiver, Service foregroundService, String... messageExtras) {
        try {
            // The receiver string becomes the intent action; extras are read back as extra0,
            // extra1 and so on, in argument order.
            Intent notifyIntent = new Intent(receiver);
            notifyIntent.putExtra("intentCaller", "Notification");
            notifyIntent.putExtra("notificationTag", tag);
            try {
                // A null extras array throws here; the inner catch logs it and the notification is
                // still shown.
                for (int i = 0; i < messageExtras.length; i++) {
                    notifyIntent.putExtra("extra" + i, messageExtras[i]);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // Request codes from the tag keep the tap and the action-button intents distinct, and
            // apart from other tags'; FLAG_CANCEL_CURRENT means a newer notification replaces the
            // extras of any older pending intent with the same tag.
            PendingIntent noticeIntent = PendingIntent.getBroadcast(context, 2 * tag.hashCode(), notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Copy of the tap intent flagged with action_button so the receiver can tell a button
            // press from a body tap.
            Intent clickIntent = new Intent(notifyIntent);
            clickIntent.putExtra("action_button", true);
            PendingIntent clickAction = PendingIntent.getBroadcast(context, 2 * tag.hashCode() + 1, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            buildAndShow(context, title, message, tag, smallIconRes, largeIcon, bigPicture, showTitleSnippet, noticeIntent, clickAction, foregroundService);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Style, priority and the reward action button need API 16 or later; older devices get only
     * icons, title, text and the tap intent.
     */
    @SuppressLint("NewApi")
    private static void buildAndShow(Context context, String title, String message, String tag, int smallIconRes, Bitmap largeIcon, Bitmap bigPicture, boolean showTitleSnippet, PendingIntent noticeIntent, PendingIntent clickAction, Service foregroundService) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(smallIconRes);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            } else {
                // With no large icon supplied, tags starting with "lockdown" get none, while other
                // tags fall back to the app icon.
                if (!tag.startsWith("lockdown")) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                }
            }
            builder.setContentTitle(title);
            builder.setContentText(message);

            if (showTitleSnippet) {
                builder.setTicker(title);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);

                // A big picture gets the picture style with the message as its summary; otherwise
                // the expanded view shows the full message.
                if (bigPicture != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bigPicture);
                    bigPictureStyle.setBigContentTitle(title);
                    bigPictureStyle.setSummaryText(message);
                    builder.setStyle(bigPictureStyle);
                } else {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(message);
                    builder.setStyle(bigTextStyle);
                }

                // Tags ending in "Reward" get a button wired to clickAction. For example,
                // "newReward" while the time restriction is lifted shows the resume icon and
                // label, and other reward tags show the standard ones.
                if (tag.endsWith("Reward")) {
                    if (AppConfig.timeRestrictionLifted && tag.startsWith("new")) {
                        builder.addAction(R.drawable.notification_action_resume, context.getString(R.string.new_reward_notification_action_time_restriction_lifted), clickAction);
                    } else {
                        builder.addAction(R.drawable.notification_action, context.getString(R.string.new_reward_notification_action), clickAction);
                    }
                }
            }

            builder.setContentIntent(noticeIntent);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Posting under the same tag replaces the earlier notification in place.
            if (foregroundService == null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(tag, PUSH_NOTIFICATION_ID, notification);

            } else {
                // This assignment replaces every flag set so far, which is why auto-cancel is
                // added again below.
                notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Uses its own id, separate from the tagged id, so cancel does not remove this
                // notification.
                foregroundService.startForeground(654321, notification);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void cancel(final Context context, final String tag) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(tag, PUSH_NOTIFICATION_ID);
            // The close-system-dialogs broadcast also collapses an open notification shade.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
