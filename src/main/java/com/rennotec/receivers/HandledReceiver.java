/*
 * Handles two broadcasts: a tap on a reward notification, and a change of system locale. A tap
 * cancels the notification and, when the push data holds "-rwd-", records a click event chosen by
 * the notification tag. It then opens the reward's detail screen or a progress screen. Any tap
 * that does not end in one of those screens falls through to the main activity and a SESSION
 * event. A locale change sends a subscriber update.
 */
package com.rennotec.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.rennotec.AppConfig;
import com.rennotec.MainApplication;
import com.rennotec.activities.DetailActivity;
import com.rennotec.activities.ProgressActivity;
import com.rennotec.analytics.EventCategory;
import com.rennotec.analytics.EventType;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.NotificationHelper;
import com.rennotec.core.RewardsApi;
import com.rennotec.models.Reward;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.CurrentAppName;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class HandledReceiver extends BroadcastReceiver {

    /**
     * Builds the action from the package name, for example "com.example" becomes
     * "com.example.notification_receiver". The fixed default is returned only if reading the
     * package name throws.
     */
    public static String getNotificationAction(Context context) {
        String DEFAULT_ACTION = "com.julius.notification_receiver";
        try {
            return (context.getPackageName() + ".notification_receiver");
        } catch (Exception e) {
        }
        return DEFAULT_ACTION;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if (intent.getAction().equals(getNotificationAction(context))) {

            Bundle extras = intent.getExtras();
            // A tap with no extras skips every reward step and falls through to the main activity.
            if (extras != null) {
                try {
                    String intentCaller = BundleUtils.getString(extras, "intentCaller");
                    String notificationTag = BundleUtils.getString(extras, "notificationTag");
                    // "extra0" carries the push's reward id, and the same value is used below both
                    // as the reward key and as the tracked reward_id.
                    String pushData = BundleUtils.getString(extras, "extra0");

                    // The notification is cancelled before any branch, so it is cleared whichever
                    // screen opens next. A null pushData then throws inside contains, which lands
                    // in the catch block and falls through to the main activity.
                    NotificationHelper.cancel(context, notificationTag);
                    if (pushData.contains("-rwd-")) {

                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("reward_id", pushData);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }

                        // A tag other than these three records no click event but still goes on to
                        // open a screen.
                        if (notificationTag.equals("newReward")) {
                            AnalyticsTracker.track(
                                    EventType.PUSH_CLICKED.toString().toLowerCase(), pushData,
                                    properties, EventCategory.REWARDS);
                        } else if (notificationTag.equals("welcomeReward")) {
                            AnalyticsTracker.track(
                                    EventType.WELCOME_PUSH_CLICKED.toString().toLowerCase(), pushData,
                                    properties, EventCategory.REWARDS);
                        } else if (notificationTag.equals("newSubscriberReward")) {
                            AnalyticsTracker.track(
                                    EventType.NEW_SUBSCRIBER_PUSH_CLICKED.toString().toLowerCase(), pushData,
                                    properties, EventCategory.REWARDS);
                        }

                        // In debug builds only taps on "welcomeReward" open reward screens; every
                        // other tap falls through to the main activity.
                        if (!AppConfig.isDebug || notificationTag.equals("welcomeReward")) {

                            boolean actionButton = extras.getBoolean("action_button", false);
                            String openActivity = "PlayStore";
                            // Without the action button, a reward found in the map opens
                            // DetailActivity directly. A reward id missing from the map goes to
                            // ProgressActivity with open_activity set to "DetailActivity". With
                            // the action button, it goes to ProgressActivity with "PlayStore".
                            if (!actionButton){
                                Reward reward = MainApplication.getInstance().getRewardMap().get(pushData);
                                if (reward != null) {
                                    Intent detailIntent = new Intent(context, DetailActivity.class);
                                    detailIntent.putExtra("position", reward.getSortOrder());
                                    detailIntent.putExtra("opened_from", intentCaller);
                                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older
                                    // devices start the activity with NEW_TASK alone.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(detailIntent);
                                    AnalyticsTracker.trackAction(EventType.SESSION, CurrentAppName.getCurrentAppName(context));
                                    // Returns so the main activity is not opened as well; SESSION
                                    // has already been tracked just above.
                                    return;
                                }else{
                                    openActivity = "DetailActivity";
                                }
                            }
                            Intent i = new Intent(context, ProgressActivity.class);
                            i.putExtra("reward_id", pushData);
                            i.putExtra("open_activity", openActivity);
                            i.putExtra("opened_from", intentCaller);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);
                            return;
                        }
                    }

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            // Reached with no extras, with push data lacking "-rwd-", with a non-welcome tap in
            // debug, or after an exception.
            AppHelper.openMainActivity(context);
            AnalyticsTracker.trackAction(EventType.SESSION, CurrentAppName.getCurrentAppName(context));

        } else if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            DebugLog.log("HandledReceiver: Locale changed!");
            RewardsApi.updateSubscriber(context, 0);
        }
    }
}
