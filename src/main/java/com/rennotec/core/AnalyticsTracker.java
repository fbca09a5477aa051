/*
 * Static entry points that pass analytics calls to the application's event tracker. trackEvent and
 * trackAction fill in a default action, data or category before delegating to track, and all three
 * synchronize on the class.
 */
package com.rennotec.core;

import com.rennotec.MainApplication;
import com.rennotec.analytics.EventCategory;
import com.rennotec.analytics.EventType;

import org.json.JSONObject;

public class AnalyticsTracker {

    public synchronized static void trackEvent(String name, JSONObject data) {
        track(name, "", data, EventCategory.USER_ACTION);
    }

    public synchronized static void trackAction(EventType eventType, String data) {
        track(eventType.name().toLowerCase(), data, null, eventType.getCategory());
    }

    public synchronized static void track(String name, String action, JSONObject actionData, EventCategory category) {
        MainApplication.getInstance().getEventTracker().track(name, action, actionData, category);
    }

}
