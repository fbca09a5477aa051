/*
 * Runs an event through a linked chain of trackers. Each tracker gets the event, sends it only if
 * its own accepts() test passes, and then always hands it to the next tracker. This means several
 * trackers can send the same event. User and advertiser ids set on one tracker are also pushed
 * down to every tracker after it. The chain built with setNextTracker must not loop back on
 * itself, since track and both setters recurse through nextTracker.
 */
package com.rennotec.analytics;

import org.json.JSONObject;

public abstract class AnalyticsTracker {

    private final String name;
    private String userId;
    private String advertiserId;
    private AnalyticsTracker nextTracker;

    public AnalyticsTracker(TrackerSettings settings) {
        this.name = settings.getName();
        this.advertiserId = settings.getAdvertiserId();
        this.userId = settings.getUserId();
    }

    public final String getName() {
        return name;
    }

    public final void setUserId(String userId) {
        this.userId = userId;

        if (nextTracker != null) {
            nextTracker.setUserId(userId);
        }
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public final void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;

        if (nextTracker != null) {
            nextTracker.setAdvertiserId(advertiserId);
        }
    }

    public final void setNextTracker(AnalyticsTracker nextTracker) {
        this.nextTracker = nextTracker;
    }

    // Sends the event if this tracker accepts it, then passes it down the chain.
    public final void track(String eventName, String rewardId, JSONObject properties, EventCategory category) {
        // Forwarding does not depend on this result, so an event accepted here is still offered to
        // every later tracker.
        if (accepts(eventName, category))
            send(eventName, rewardId, properties, category);

        if (nextTracker != null)
            nextTracker.track(eventName, rewardId, properties, category);
    }

    protected abstract boolean accepts(String eventName, EventCategory category);
    protected abstract void send(String eventName, String rewardId, JSONObject properties, EventCategory category);
}
