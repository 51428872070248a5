/*
 * Sends the app's Firebase Analytics events through one shared instance. initialize stores the
 * context once, and setAnalyticsEnabled and each logging method use that context afterwards, so
 * initialize has to run first. The public log methods fix only an event name and its parameter
 * names, then hand name/value pairs to logEvent, which packs them into a Bundle of strings.
 */
package com.ixtazo.twpublishing.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Singleton logging the app's Firebase Analytics events.
 */
public class FirebaseManager {

    /**
     * Set by initialize; every later Firebase call reuses this context.
     */
    private Context mContext;

    private static FirebaseManager mInstance;

    private void setContext(Context ctx) {
        mContext = ctx;
    }

    public static void initialize(Context ctx) {
        getInstance().setContext(ctx);
    }

    public synchronized static FirebaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseManager();
        }
        return mInstance;
    }

    /**
     * Switches collection for the whole Firebase Analytics instance, so it also governs events
     * that other code logs through FirebaseAnalytics.
     */
    public void setAnalyticsEnabled(boolean enabled) {
        FirebaseAnalytics.getInstance(mContext).setAnalyticsCollectionEnabled(enabled);
    }

    public void logTelPageView(String packageType, String pageReference, String downloadToken, String publicationDate,
                               String pageCategory, String publicationFormat) {
        logEvent("tel_page_view", "package_type", packageType, "page_reference", pageReference,
                "download_token", downloadToken, "publication_date", publicationDate, "page_category", pageCategory,
                "publication_format", publicationFormat);
    }

    public void logPageView(String pageNumber, String publicationFormat, String publicationDate, String readerType,
                            String publicationType, String subscriptionReference, String pageReference) {
        logEvent("page_view", "page_number", pageNumber, "publication_format", publicationFormat,
                "publication_date", publicationDate, "reader_type", readerType, "publication_type", publicationType,
                "subscription_reference", subscriptionReference, "page_reference", pageReference);
    }

    public void logScreenJN(String publicationDate, String regioName, String pageNumber, String pageCategory,
                            String publicationName) {
        logEvent("screen_jn", "publication_date", publicationDate, "regio_name", regioName, "page_number", pageNumber,
                "page_category", pageCategory, "publication_name", publicationName);
    }

    /**
     * Logs one event whose parameters are given as name, value, name, value...
     */
    private void logEvent(String eventName, String... namesAndValues) {
        Bundle params = new Bundle();
        // Names sit at even indexes and each value at the next odd index, so ("page_number", "3")
        // puts page_number=3. The argument count must be even or the last name has no value to
        // read.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.putString(namesAndValues[i], namesAndValues[i + 1]);
        }
        FirebaseAnalytics.getInstance(mContext).logEvent(eventName, params);
    }
}
