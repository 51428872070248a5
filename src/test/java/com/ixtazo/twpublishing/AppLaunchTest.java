/*
 * Checks the full startup path with Robolectric. The first launch shows the consent notice, and
 * agreeing turns on Firebase logging, page view tracking and DRE activity tracking. A second
 * launch then shows no notice but sends a DRE event named for the activity.
 */
package com.ixtazo.twpublishing;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import com.ixtazo.twpublishing.analytics.FirebaseManager;
import com.ixtazo.twpublishing.utils.AnalyticsUtils;
import com.ixtazo.twpublishing.utils.consent.ConsentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dre.DreServer;

/**
 * The app as its host starts it: TWApplication from the manifest, then the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    private final DreServer server = new DreServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchShowsNoticeUntilAgreeTurnsOnEveryAnalyticsPart() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof TWApplication);
        // Started before any launch, so no DRE post finds the port closed.
        server.start(TestSupport.drePort(application));

        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // The positive button is the agree answer.
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);

        assertTrue(ConsentManager.getInstance().isSharingConsentGranted());
        FirebaseManager.getInstance().logScreenJN("01 December 2026", "Liege", "1", "Une", "Journal");
        TestSupport.assertLogged("FirebaseAnalytics", "screen_jn", "regio_name=Liege");
        AnalyticsUtils.getInstance(application).trackPageView("Home");
        // Logged only if agreeing switched page view tracking on, since AnalyticsUtils drops views
        // while disabled.
        TestSupport.assertLogged("FirebaseAnalytics", "screen_name=Home");

        // Launched again: no new notice, and DRE activity tracking reports the activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        // One body is awaited: the resume of the second launch, named MainActivity.
        String body = TestSupport.awaitBodies(server, 1).get(0);
        assertTrue(body, body.contains("\"eventName\":\"MainActivity\""));
    }
}
