package com.atinternet.tracker;

import java.util.HashMap;

/**
 * Stand-in for the AT Internet (Xiti) library (not served here): one tracker per name.
 */
public class ATInternet {
    private static ATInternet sInstance;

    private final HashMap<String, Tracker> trackers = new HashMap<>();

    public static synchronized ATInternet getInstance() {
        if (sInstance == null) {
            sInstance = new ATInternet();
        }
        return sInstance;
    }

    public synchronized Tracker getTracker(String name, HashMap<String, Object> config) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(config);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
