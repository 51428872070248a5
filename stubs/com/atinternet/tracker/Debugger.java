package com.atinternet.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AT Internet debugger (not served here): a viewer of one tracker that, once
 * visible, logs the hits the tracker has sent.
 */
public class Debugger {
    private static Tracker sTracker;

    public static void create(Context context, Tracker tracker) {
        sTracker = tracker;
    }

    public static void setViewerVisibility(boolean visible) {
        if (!visible || sTracker == null) {
            return;
        }
        synchronized (sTracker.sentHits) {
            for (String hit : sTracker.sentHits) {
                Log.d("ATDebugger", hit);
            }
        }
    }
}
