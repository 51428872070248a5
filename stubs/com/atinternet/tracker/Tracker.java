package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the AT Internet tracker (not served here): its configuration and the hits it sent.
 */
public class Tracker {
    final HashMap<String, Object> config;
    final List<String> sentHits = new ArrayList<>();

    Tracker(HashMap<String, Object> config) {
        this.config = config;
    }

    public Screens Screens() {
        return new Screens(this);
    }
}
