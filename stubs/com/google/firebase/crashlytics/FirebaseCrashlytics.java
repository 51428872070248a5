package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served here): keeps and logs the collection flag.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics sInstance;

    private boolean collectionEnabled = true;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i("FirebaseCrashlytics", "Collection enabled: " + collectionEnabled);
    }
}
