package com.rennotec.analytics;

/**
 * The trackers match against these constant names in lowercase; for example PUSH_CLICKED is sent
 * as "push_clicked".
 */
public enum EventType {
    SESSION     (EventCategory.SUBSCRIBERS),
    PING        (EventCategory.SUBSCRIBERS),
    CLICK_INSTALL,
    CLICK_OPEN,
    OPEN,
    INSTALL,
    DOWNLOAD,
    CLAIM,
    PUSH_RECEIVED,
    PUSH_CLICKED,
    WELCOME_PUSH_RECEIVED,
    WELCOME_PUSH_CLICKED,
    NEW_SUBSCRIBER_PUSH_RECEIVED,
    NEW_SUBSCRIBER_PUSH_CLICKED;

    private final EventCategory category;

    /**
     * Every constant declared without an argument comes here, so all of them except SESSION and
     * PING fall under REWARDS.
     */
    EventType() {
        this(EventCategory.REWARDS);
    }

    EventType(EventCategory category) {
        this.category = category;
    }

    public EventCategory getCategory() {
        return category;
    }
}
