/*
 * Builds the redirect service URL for one of a fixed set of in-app destinations. The enum value is
 * translated to the service's path name, then joined with the app version name, a device
 * identifier, the stored user id and an optional query segment onto the API base URL. The URL is
 * only assembled here; no request is sent from this class.
 */
package com.ixtazo.twpublishing.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtazo.twpublishing.utils.TWPreferencesHelper;
import com.ixtazo.twpublishing.utils.TWUtils;

public class RedirectorManager {
    /**
     * Each constant is mapped to one path name in redirectorTypeString; a constant with no case
     * there yields null, which string concatenation writes into the URL as "null".
     */
    public enum RedirectorType {
        ADVERTISE_NEXTGEN_INTERSTITIAL,
        ADVERTISE_REPLICA_INTERSTITIAL,
        ADVERTISE_SPLASH,
        DISCLAIMER,
        FAQ,
        DATA_POLICY,
        ABOBANNER,
        PASSWORD_FORGOTTEN,
        PASSWORD_FORGOTTEN_MEDIAID,
        CONTACT_CLIENT,
        CONTACT_TWIPE,
        CUSTOM_LOGIN,
        PRIVACY_POLICY
    }

    private static String redirectorTypeString(RedirectorType redirectorType) {
        String redirectorTypeString = null;
        // Switching on a null type throws NullPointerException; path names do not always match the
        // constant, for example FAQ is sent as "Help" and ADVERTISE_SPLASH as "Splash".
        switch (redirectorType) {
            case ADVERTISE_NEXTGEN_INTERSTITIAL:
                redirectorTypeString = "NextGenInterstitial";
                break;
            case ADVERTISE_REPLICA_INTERSTITIAL:
                redirectorTypeString = "ReplicaInterstitial";
                break;
            case ADVERTISE_SPLASH:
                redirectorTypeString = "Splash";
                break;
            case DISCLAIMER:
                redirectorTypeString = "Disclaimer";
                break;
            case FAQ:
                redirectorTypeString = "Help";
                break;
            case DATA_POLICY:
                redirectorTypeString = "DataPolicy";
                break;
            case ABOBANNER:
                redirectorTypeString = "AboBanner";
                break;
            case PASSWORD_FORGOTTEN:
                redirectorTypeString = "PasswordForgotten";
                break;
            case PASSWORD_FORGOTTEN_MEDIAID:
                redirectorTypeString = "PasswordForgottenMediaId";
                break;
            case CONTACT_CLIENT:
                redirectorTypeString = "ContactClient";
                break;
            case CONTACT_TWIPE:
                redirectorTypeString = "ContactTwipe";
                break;
            case CUSTOM_LOGIN:
                redirectorTypeString = "CustomLogin";
                break;
            case PRIVACY_POLICY:
                redirectorTypeString = "PrivacyPolicy";
                break;
                default:
        }
        return redirectorTypeString;
    }

    public static String getRedirectorUrlForRedirectorType(RedirectorType redirectorType, String queryParameter, Context context) {
        try {
            // The installed package's versionName becomes the first path segment; a
            // NameNotFoundException from this lookup makes the method return null, so callers must
            // handle a null URL.
            String clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String deviceIdentifier = TWUtils.deviceIdentifier(context);
            int userIdentifier = TWPreferencesHelper.getIntvalue(context, "UD_USER_ID");
            String redirectorTypeString = redirectorTypeString(redirectorType);
            // Example: version "1.0", device "abc", user 7 and FAQ give the API base followed by
            // "Redirector/RedirectorService.svc/GetRedirection/1.0/abc/7/Help".
            String urlString = TWApiClient.getApiUrl(context) + "Redirector/RedirectorService.svc/GetRedirection/" +
                    clientVersion + "/" + deviceIdentifier + "/" + userIdentifier   + "/" + redirectorTypeString;
            // A null queryParameter omits the extra segment entirely, while an empty string still
            // appends a trailing slash.
            if (queryParameter != null) {
                urlString += "/" + queryParameter;
            }
            return urlString;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
