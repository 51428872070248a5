package com.atinternet.tracker;

import android.util.Log;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for an AT Internet screen (not served here): sendView builds the hit from the tracker's
 * configuration, keeps it among the tracker's sent hits and logs it; nothing goes on the network.
 */
public class Screen {
    private final Tracker tracker;
    private final String name;

    Screen(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public void sendView() {
        boolean secure = !Boolean.FALSE.equals(tracker.config.get("secure"));
        String hit = (secure ? "https://" + tracker.config.get("logSSL") : "http://" + tracker.config.get("log"))
                + "." + tracker.config.get("domain") + tracker.config.get("pixelPath")
                + "?s=" + tracker.config.get("site") + "&p=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        synchronized (tracker.sentHits) {
            tracker.sentHits.add(hit);
        }
        Log.i("ATInternet", hit);
    }
}
