/*
 * Drives the consent flow through the Didomi dialog stub. Saving preferences with the sharing
 * purpose unchecked keeps Firebase logging but clears sharing consent. Disagreeing from the notice
 * stops Firebase logging, and on a fresh launch nothing is posted to the local DRE server. A
 * second test checks that NoConsentManager reports both consents granted and that consent need not
 * be collected.
 */
package com.ixtazo.twpublishing.utils.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.ixtazo.twpublishing.MainActivity;
import com.ixtazo.twpublishing.TestSupport;
import com.ixtazo.twpublishing.utils.AnalyticsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import dre.DreServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepAnalyticsWithoutSharingAndDisagreeStopsEveryPart() throws Exception {
        MainActivity activity = TestSupport.launchAndAnswerNotice(true);

        ConsentManager.getInstance().showConsentUI(activity, false);
        shadowOf(Looper.getMainLooper()).idle(); // lays out the purposes, checked as now enabled
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // unchecks the sharing purpose
        // Save stores only the purposes still checked, so analytics stays enabled.
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ConsentManager.getInstance().isSharingConsentGranted());
        AnalyticsUtils.getInstance(application).trackPageView("Kept");
        TestSupport.assertLogged("FirebaseAnalytics", "screen_name=Kept");

        // true brings up the notice; its negative button, Disagree in the stub, stores an empty
        // purpose set.
        ConsentManager.getInstance().showConsentUI(activity, true);
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        // Cleared so that the Kept event logged earlier can't satisfy the emptiness check.
        ShadowLog.clear();
        AnalyticsUtils.getInstance(application).trackPageView("Dropped");
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        DreServer server = new DreServer();
        server.start(TestSupport.drePort(application));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Gives any event sent off the main thread time to reach the server before its bodies
            // are checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(server.bodies().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noConsentManagerGrantsEverythingAndNeverAsks() {
        boolean[] reported = new boolean[3];
        NoConsentManager manager = new NoConsentManager((analytics, sharing) -> {
            reported[0] = analytics;
            reported[1] = sharing;
        });
        // Seeded true so that the expected false can only come from the observer.
        reported[2] = true;
        manager.observeShouldConsentBeCollected(shouldConsentBeCollected -> reported[2] = shouldConsentBeCollected);
        assertEquals("[true, true, false]", java.util.Arrays.toString(reported));
    }
}
