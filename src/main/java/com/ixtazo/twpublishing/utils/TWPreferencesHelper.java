package com.ixtazo.twpublishing.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the values the app keeps in its default SharedPreferences.
 */
public class TWPreferencesHelper {

    public static int getIntvalue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static String getRegioName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UD_REGIO_NAME", "");
    }
}
