/*
 * Accepts any event name that matches an EventType constant when upper-cased, such as
 * "push_clicked", and rejects all others. send is empty, so accepted events produce no output
 * here; they still go on to the next tracker.
 */
package com.rennotec.analytics;

import org.json.JSONObject;

public class KnownEventTracker extends AnalyticsTracker {

    public static final String TAG = KnownEventTracker.class.getName();

    public KnownEventTracker(TrackerSettings settings) {
        super(settings);
    }

    @Override
    protected boolean accepts(String eventName, EventCategory category) {

        EventType eventType = null;
        try {
            // valueOf throws for an unknown name, and toUpperCase throws for a null name; both are
            // caught, so either case returns false.
            eventType = EventType.valueOf(eventName.toUpperCase());
        } catch (Exception e) {
            // not an EventType name
        }

        return (eventType != null);
    }

    @Override
    protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {

    }
}
