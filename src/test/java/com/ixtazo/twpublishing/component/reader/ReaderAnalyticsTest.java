/*
 * Checks, with consent given, that ReaderAnalytics turns one page change into Firebase events and
 * AT Internet hits, read back from the log the tracker stubs write. It also checks that an
 * advertisement display yields the interstitial screen path. Every expectation is built from the
 * fixed package, date and region that the test sets up.
 */
package com.ixtazo.twpublishing.component.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtazo.twpublishing.TestSupport;
import com.ixtazo.twpublishing.dao.ContentPackage;
import com.ixtazo.twpublishing.dao.ContentPackagePublication;
import com.ixtazo.twpublishing.dao.PublicationPage;
import com.ixtazo.twpublishing.helper.ContentPackageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReaderAnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Date date = new GregorianCalendar(2026, Calendar.DECEMBER, 3).getTime();
    private final ContentPackage contentPackage = new ContentPackage(7, "Le Soir", date, "ab12cd", true);

    @Before
    public void grantConsent() {
        TestSupport.launchAndAnswerNotice(true);
        // Cleared after the notice so that events logged while launching don't count toward the
        // assertions or the hit totals below.
        ShadowLog.clear();
    }

    @Test
    public void pageChangeReachesFirebaseXitiAndAnalyticsUtilsOncePerPage() {
        // Source of regio_name=Liege and of the Liege prefix in the second AT Internet hit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UD_REGIO_NAME", "Liege").commit();
        // The publication names package id 7, which is this package's id, so once saved its
        // values, such as Le Soir and the token, appear in the expected events.
        ContentPackageHelper.saveContentPackage(contentPackage, context);
        ContentPackagePublication publication = new ContentPackagePublication(31, 7, Arrays.asList(
                new PublicationPage("P01", "Une", 1), new PublicationPage("P03", "Sport", 3)), true, "Journal", "Main");

        // Index 1 is the second page, P03 in Sport, hence page_number=3 and page_reference=P03.
        ReaderAnalytics.getInstance().trackReaderPageChanged(publication, 1);
        // Formatted with the default locale, so the expected month name follows whatever locale
        // runs the test.
        String longDate = new SimpleDateFormat("dd MMMM yyyy").format(date);
        TestSupport.assertLogged("FirebaseAnalytics", "tel_page_view", "package_type=Classic", "page_reference=P03",
                "download_token=cd", "publication_date=03/12/2026", "page_category=Sport", "publication_format=Journal");
        TestSupport.assertLogged("FirebaseAnalytics", "page_view", "page_number=3", "publication_format=Le Soir",
                "publication_date=20261203", "reader_type=Replica", "publication_type=Main");
        TestSupport.assertLogged("FirebaseAnalytics", "screen_jn", "publication_date=" + longDate, "regio_name=Liege",
                "publication_name=Journal Numérique");
        TestSupport.assertLogged("FirebaseAnalytics", "screen_name=PDFPage");
        // The screen name joins category, PDF, page reference, token and dashed date with :: and
        // _, URL-encoded as the AT Internet stub writes it.
        TestSupport.assertLogged("ATInternet", "s=552666&p=" + URLEncoder.encode("Sport::PDF::P03_cd_03-12-2026", StandardCharsets.UTF_8));
        TestSupport.assertLogged("ATInternet", "&p=" + URLEncoder.encode("Liege-" + longDate + "-3", StandardCharsets.UTF_8));

        // The same page again, then an index past the last page: nothing more is sent.
        int sent = ShadowLog.getLogsForTag("FirebaseAnalytics").size() + ShadowLog.getLogsForTag("ATInternet").size();
        ReaderAnalytics.getInstance().trackReaderPageChanged(publication, 1);
        ReaderAnalytics.getInstance().trackReaderPageChanged(publication, 2);
        // Summing both tags catches an extra Firebase event and an extra AT Internet hit alike.
        assertEquals(sent, ShadowLog.getLogsForTag("FirebaseAnalytics").size() + ShadowLog.getLogsForTag("ATInternet").size());
    }

    @Test
    public void advertisementDisplayTracksInterstitialPath() {
        ReaderAnalytics.getInstance().trackAdvertisementDisplay(contentPackage, 5, null);
        // The null third argument leaves the last path segment empty, hence the trailing slash.
        // The 5 is the fourth segment, and the time is 00:00:00 because the calendar date carries
        // no time.
        TestSupport.assertLogged("FirebaseAnalytics", "screen_name=AdvertisementInterstitial/1.0.0.2/2026-12-03 00:00:00/5/");
    }
}
