/*
 * Checks DRE events sent through ReaderAnalytics against a local server. It covers delivery only
 * while consent allows, a retry of an undelivered event before the next one, and the reader name
 * chosen for an opened publication. Each test first agrees to the consent notice, then starts the
 * server on the port of the API URL.
 */
package com.ixtazo.twpublishing.component.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.ixtazo.twpublishing.MainActivity;
import com.ixtazo.twpublishing.TestSupport;
import com.ixtazo.twpublishing.dao.ContentPackage;
import com.ixtazo.twpublishing.dao.ContentPackagePublication;
import com.ixtazo.twpublishing.dao.PublicationPage;
import com.ixtazo.twpublishing.utils.consent.ConsentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import dre.DreServer;

@RunWith(RobolectricTestRunner.class)
public class DreEventsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DreServer server = new DreServer();
    private final ContentPackage contentPackage = new ContentPackage(12, "Le Soir", new Date(), "ab12cd", true);
    private final PublicationPage page = new PublicationPage("P07", "Sport", 7);
    private MainActivity activity;

    @Before
    public void grantConsentAndStartServer() throws Exception {
        activity = TestSupport.launchAndAnswerNotice(true);
        server.start(TestSupport.drePort(context));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void gotoPageReachesServerOnlyWhileConsentAllows() throws Exception {
        ReaderAnalytics.getInstance().sendGotoPageDreEventForPages(contentPackage, 1500, page);
        String body = TestSupport.awaitBodies(server, 1).get(0);
        // The body carries package id 12 and the single page reference P07 from the fields above.
        assertTrue(body, body.contains("\"contentPackageId\":12") && body.contains("[\"P07\"]"));

        ConsentManager.getInstance().showConsentUI(activity, true);
        // The negative button refuses consent; the send after it must not reach the server.
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        ReaderAnalytics.getInstance().sendGotoPageDreEventForPages(contentPackage, 1600, page);
        // A fixed wait, since a dropped event leaves nothing to await; 300 ms gives a wrongly
        // queued post time to arrive.
        Thread.sleep(300);
        assertEquals(1, server.bodies().size());
    }

    @Test
    public void undeliveredEventIsSentAgainBeforeTheNext() throws Exception {
        // With the server down, the post fails with an IOException, so the event is not delivered.
        server.stop();
        ReaderAnalytics.getInstance().sendGotoPageDreEventForPages(contentPackage, 1500, page);
        // The undelivered event comes back through the callback, on the main thread.
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Waits until the background post has failed and queued the callback on the main looper,
        // for at most 500 rounds of 20 ms.
        for (int i = 0; i < 500 && mainLooper.isIdle(); i++) {
            Thread.sleep(20);
        }
        // idle runs the posted callback now, before the next send is made.
        mainLooper.idle();

        server.start(TestSupport.drePort(context));
        // The next task retries the kept event first, so the 1500 ms event must arrive before this
        // 2500 ms one.
        ReaderAnalytics.getInstance().sendGotoPageDreEventForPages(contentPackage, 2500, page);
        List<String> bodies = TestSupport.awaitBodies(server, 2);
        assertTrue(bodies.toString(), bodies.get(0).contains("\"durationMillisecond\":1500")
                && bodies.get(1).contains("\"durationMillisecond\":2500"));
    }

    @Test
    public void openMainOrSupplementNamesTheReaderOfAnOpenPublication() throws Exception {
        ReaderDataManager.getInstance().setContentPackagePublications(Arrays.asList(
                new ContentPackagePublication(41, 12, Collections.singletonList(page), true, "Journal", "Main"),
                new ContentPackagePublication(42, 12, Collections.<PublicationPage>emptyList(), false, "Weekend", "Supplement")));
        ReaderAnalytics.getInstance().sendOpenMainOrSupplement(41);
        // Id 99 is not among the open publications, so no event is expected for it.
        ReaderAnalytics.getInstance().sendOpenMainOrSupplement(99);
        ReaderAnalytics.getInstance().sendOpenMainOrSupplement(42);

        List<String> bodies = TestSupport.awaitBodies(server, 2);
        assertEquals(2, bodies.size());
        // Publication 41, which has one page, is expected as openSupplementScreen in
        // replicareader. Publication 42, which has no pages, is expected in nextgenreader.
        assertTrue(bodies.get(0), bodies.get(0).contains("\"eventName\":\"openSupplementScreen\"")
                && bodies.get(0).contains("\"readerName\":\"replicareader\""));
        assertTrue(bodies.get(1), bodies.get(1).contains("\"readerName\":\"nextgenreader\""));
    }
}
