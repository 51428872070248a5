package com.ixtazo.twpublishing.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Page view tracking; off until consent turns it on.
 */
public class AnalyticsUtils {

    private static AnalyticsUtils mInstance;

    private final Context mContext;
    private boolean mEnabled = false;

    private AnalyticsUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized static AnalyticsUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AnalyticsUtils(context);
        }
        return mInstance;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Records the page view as a screen view named by the path.
     */
    public void trackPageView(String path) {
        if (!mEnabled) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("screen_name", path);
        FirebaseAnalytics.getInstance(mContext).logEvent("screen_view", params);
    }
}
