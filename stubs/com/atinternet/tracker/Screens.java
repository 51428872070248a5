package com.atinternet.tracker;

/**
 * Stand-in for the AT Internet screens of a tracker (not served here).
 */
public class Screens {
    private final Tracker tracker;

    Screens(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen add(String screenName) {
        return new Screen(tracker, screenName);
    }
}
