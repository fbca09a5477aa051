/*
 * Groups events into three kinds, and each kind travels with the event name.
 */
package com.rennotec.analytics;

public enum EventCategory {
    USER_ACTION,
    REWARDS,
    SUBSCRIBERS
}
