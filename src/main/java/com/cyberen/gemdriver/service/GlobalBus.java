package com.cyberen.gemdriver.service;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's own event bus for the sync services' results. It is kept apart from
 * EventBus.getDefault(), whose subscriber in UpcomingJobFragment takes every event as a job list.
 */
public class GlobalBus {
    private static EventBus sBus;

    public static synchronized EventBus getBus() {
        if (sBus == null) {
            sBus = new EventBus();
        }
        return sBus;
    }
}
