package com.ixtazo.twpublishing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class TWUtils {

    /**
     * A stable identifier of this install, made on the first call and kept in the preferences.
     */
    public static synchronized String deviceIdentifier(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String identifier = preferences.getString("UD_DEVICE_IDENTIFIER", null);
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            preferences.edit().putString("UD_DEVICE_IDENTIFIER", identifier).apply();
        }
        return identifier;
    }
}
