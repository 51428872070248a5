package com.ixtazo.twpublishing.api;

import android.content.Context;
import android.preference.PreferenceManager;

public class TWLoginHelper {

    /**
     * The signed-in reader's subscription reference, or null when none is stored.
     */
    public static String getSubscriptionReference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UD_SUBSCRIPTION_REFERENCE", null);
    }
}
