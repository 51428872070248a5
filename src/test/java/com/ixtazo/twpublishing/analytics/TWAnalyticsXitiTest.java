/*
 * Checks that TWAnalyticsXiti sends a plain screen view as one hit to the configured site, drops a
 * view whose type is not allowed, and replays the hit through its debugger.
 */
package com.ixtazo.twpublishing.analytics;

import static org.junit.Assert.assertEquals;

import com.ixtazo.twpublishing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TWAnalyticsXitiTest {

    @Test
    public void onlyAllowedViewTypesReachTheConfiguredSite() {
        TWAnalyticsXiti xiti = TWAnalyticsXiti.getInstance();
        xiti.sendScreenView("Home");
        xiti.sendScreenViewType("Teaser", "video");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("ATInternet");
        // Only the Home view is expected; the Teaser view of type video produces no hit.
        assertEquals(1, hits.size());
        // xiti_events lists "tel", which picks site 552666
        assertEquals("https://logs4.xiti.com/hit.xiti?s=552666&p=Home", hits.get(0).msg);

        xiti.debug(RuntimeEnvironment.getApplication());
        TestSupport.assertLogged("ATDebugger", "p=Home");
    }
}
