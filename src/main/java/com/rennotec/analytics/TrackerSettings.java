package com.rennotec.analytics;

/**
 * What every tracker of the chain starts from: its name (the android id), the advertiser id and
 * the user id (the server token).
 */
public class TrackerSettings {

    private final String name;
    private final String advertiserId;
    private final String userId;

    public TrackerSettings(String name, String advertiserId, String userId) {
        this.name = name;
        this.advertiserId = advertiserId;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getUserId() {
        return userId;
    }
}
