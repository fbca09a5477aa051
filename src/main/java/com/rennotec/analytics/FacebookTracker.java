/*
 * Sends installs to Facebook's app-event logger. Only the exact event name "install" is accepted.
 * When that event arrives, the reward is looked up by id, a purchase is logged for a
 * cost-per-install reward, and an add-to-cart event follows. The logger is static and built by the
 * first constructor, so every instance writes through it, using the first instance's context.
 */
package com.rennotec.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.rennotec.MainApplication;
import com.rennotec.models.Monetization;
import com.rennotec.models.Reward;
import com.rennotec.utils.DebugLog;

import java.math.BigDecimal;

import org.json.JSONObject;

public class FacebookTracker extends AnalyticsTracker {

    private static final String TAG = FacebookTracker.class.getName();

    private final Context context;

    /**
     * Stays null until the first instance calls initLogger; later instances reuse the logger that
     * already exists.
     */
    private static AppEventsLogger facebookLogger = null;

    public FacebookTracker(Context context, TrackerSettings settings) {
        super(settings);
        this.context = context;

        initLogger();
    }

    public void initLogger() {
        if (facebookLogger == null) {
            AppEventsLogger.activateApp(context);
            facebookLogger = AppEventsLogger.newLogger(context);
        }
    }

    @Override
    protected boolean accepts(String eventName, EventCategory category) {
        // The comparison is case-sensitive, so "install" is accepted while "INSTALL" or "Install"
        // is not.
        return eventName.equals(EventType.INSTALL.name().toLowerCase());
    }

    @Override
    protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {
        Reward reward = MainApplication.getInstance().getRewardMap().get(rewardId);
        // If the reward id is not in the application's reward map, nothing is logged at all, not
        // even the add-to-cart event.
        if (reward == null)
            return;

        Monetization monetization = reward.getMonetization();
        if (monetization != null && monetization.isCpi()) {
            facebookLogger.logPurchase(BigDecimal.valueOf(monetization.getValue()),
                                       monetization.getCurrency());
            DebugLog.log(TAG, "sending track event, destination=Facebook, eventName=purchase, value=" + monetization.getValue());
        }
        // Logged for every known reward, whether or not a purchase was logged just before it.
        facebookLogger.logEvent("fb_mobile_add_to_cart");

        DebugLog.log(TAG, "sending track event, destination=Facebook, eventName=" + "install");
    }
}
