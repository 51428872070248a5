/*
 * Reads app settings from resources: whether Xiti is on, which consent manager to use and that
 * manager's SDK key.
 */
package com.ixtazo.twpublishing.api;

import android.app.Application;
import android.content.Context;

import com.ixtazo.twpublishing.R;
import com.ixtazo.twpublishing.utils.consent.ConsentType;

/**
 * The app's settings, read from its resources.
 */
public class TWAppManager {

    public static boolean hasXiti(Context context) {
        return context.getResources().getBoolean(R.bool.has_xiti);
    }

    /**
     * "didomi" gives DIDOMI; any other value gives NONE.
     */
    public static ConsentType getConsentManagerType(Application application) {
        String type = application.getString(R.string.consent_manager_type);
        // The comparison ignores case, so "Didomi" also gives DIDOMI, and a null string gives
        // NONE.
        return "didomi".equalsIgnoreCase(type) ? ConsentType.DIDOMI : ConsentType.NONE;
    }

    public static String getConsentManagerSdkKey(Application application) {
        return application.getString(R.string.consent_manager_sdk_key);
    }
}
