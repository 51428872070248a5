/*
 * Checks the redirector URLs: a fixed service path with its version, then the device identifier,
 * the stored user id and the target, with the language appended when one is given.
 */
package com.ixtazo.twpublishing.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtazo.twpublishing.utils.TWUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedirectorManagerTest {

    @Test
    public void urlCarriesVersionDeviceUserTypeAndQuery() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so user id 42 is stored before the URL is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("UD_USER_ID", 42).commit();
        String base = "http://localhost:18089/Redirector/RedirectorService.svc/GetRedirection/1.0.0.2/"
                + TWUtils.deviceIdentifier(context) + "/42/";

        // A null language adds no suffix, while "fr" below adds /fr.
        assertEquals(base + "Help", RedirectorManager.getRedirectorUrlForRedirectorType(
                RedirectorManager.RedirectorType.FAQ, null, context));
        assertEquals(base + "PrivacyPolicy/fr", RedirectorManager.getRedirectorUrlForRedirectorType(
                RedirectorManager.RedirectorType.PRIVACY_POLICY, "fr", context));
    }
}
