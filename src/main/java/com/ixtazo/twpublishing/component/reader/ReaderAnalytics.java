/*
 * Turns reader events into analytics calls for Firebase, the AT Internet tracker, a page-view
 * utility and the DRE event sender. One shared instance holds the Context set by initialize, which
 * must be called before the tracking methods because they read mContext. Page changes are
 * deduplicated against the last tracked page and publication, then resolved to a content package
 * and page and fanned out to several page-view and screen events. The DRE methods check that DRE
 * analytics is enabled and store the event data returned by the sender's callback for later
 * resending.
 */
package com.ixtazo.twpublishing.component.reader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtazo.lib.ersdk.elements.EventData;
import com.ixtazo.twpublishing.analytics.FirebaseManager;
import com.ixtazo.twpublishing.analytics.TWAnalyticsXiti;
import com.ixtazo.twpublishing.analytics.TWDreAnalyticsAsync;
import com.ixtazo.twpublishing.api.TWLoginHelper;
import com.ixtazo.twpublishing.dao.ContentPackage;
import com.ixtazo.twpublishing.dao.ContentPackagePublication;
import com.ixtazo.twpublishing.dao.PublicationPage;
import com.ixtazo.twpublishing.helper.ContentPackageHelper;
import com.ixtazo.twpublishing.utils.AnalyticsUtils;
import com.ixtazo.twpublishing.utils.TWPreferencesHelper;

import java.text.SimpleDateFormat;

/**
 * The type Reader analytics.
 */
public class ReaderAnalytics {

    /**
     * Set only through initialize and null until then.
     */
    private Context mContext;

    /**
     * Index and publication id of the last page sent, starting at -1 and 0 so a real first page
     * (index 0 or above) is not treated as already tracked.
     */
    private int mLastTrackedPageIndex = -1;
    private int mLastTrackedPubId = 0;

    /**
     * The Instance.
     */
    private static ReaderAnalytics mInstance;

    private void setContext(Context ctx) {
        mContext = ctx;
    }

    /**
     * Initialize.
     *
     * @param ctx the ctx
     */
    public static void initialize(Context ctx) {
        getInstance().setContext(ctx);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public synchronized static ReaderAnalytics getInstance() {
        if (mInstance == null) {
            mInstance = new ReaderAnalytics();
        }
        return mInstance;
    }

    /**
     * Track reader page changed.
     *
     * @param publication the publication
     * @param pageIndex   the page index
     */
    public void trackReaderPageChanged(ContentPackagePublication publication, int pageIndex) {
        // Defaults to the classic reader; the flag only changes the "Background" or "Classic"
        // label passed to Firebase.
        trackReaderPageChanged(publication, pageIndex, false);
    }

    /**
     * Track reader page changed.
     *
     * @param publication      the publication
     * @param pageIndex        the page index
     * @param backgroundReader the background reader
     */
    public void trackReaderPageChanged(ContentPackagePublication publication, int pageIndex, boolean backgroundReader) {
        // skip if this page of this publication was already tracked
        if (mLastTrackedPageIndex == pageIndex && mLastTrackedPubId == publication.getPublicationID()) {
            return;
        }
        // The markers are updated before the page is looked up, so a page that cannot be resolved
        // is still recorded and a repeat call for it returns early.
        mLastTrackedPageIndex = pageIndex;
        mLastTrackedPubId = (int) publication.getPublicationID();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateYYYYMMDD_Format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dateDashFormat = new SimpleDateFormat("dd-MM-yyyy");
        ContentPackage cp = ContentPackageHelper.contentPackageForContentPackageId(publication.getContentPackageID(), mContext);
        // Nothing is sent unless both the content package and the page are found; an index at or
        // past the page count leaves page null.
        PublicationPage page = null;
        if (publication.getPages() != null) {
            if (publication.getPages().size() > pageIndex) {
                page = publication.getPages().get(pageIndex);
            }
        }

        if (page != null && cp != null) {
            String downloadToken = "";
            if (cp.getDownloadToken() != null && !cp.getDownloadToken().isEmpty()) {
                String token = cp.getDownloadToken();
                // Only the last two characters of the token are kept, for example "ab1234" gives
                // "34"; a null or empty token leaves the suffix empty.
                downloadToken = token.substring(token.length() - 2);
            }

            // Main publications are labelled "Journal", others by their type, and one named "Hors
            // Séries" in any letter case by its own name.
            String pubFormatAnalytic = publication.isMain() ? "Journal" : publication.getPublicationType();
            if (publication.getPublicationName().equalsIgnoreCase("Hors Séries")) {
                pubFormatAnalytic = publication.getPublicationName();
            }

            String packageType = (backgroundReader) ? "Background" : "Classic";
            FirebaseManager.getInstance().logTelPageView(packageType, page.getExternalPageReference(), downloadToken, dateFormat.format(cp.getContentPackagePublicationDate()), page.getPageCategory(), pubFormatAnalytic);

            // The name has the form category::PDF::reference_suffix_date with the date as
            // dd-MM-yyyy, for example "Sport::PDF::P12_34_" followed by the date; it is sent with
            // the "tel" tag, so it reaches the tracker only when that tag is allowed.
            String pageName = page.getPageCategory() + "::PDF::" + page.getExternalPageReference() + "_" + downloadToken + "_" + dateDashFormat.format(cp.getContentPackagePublicationDate());
            TWAnalyticsXiti.getInstance().sendScreenViewType(pageName, "tel");

            // Supplements are reported under their own publication name, everything else under the
            // content package name.
            String analyticsFormat = (publication.getPublicationType().equals("Supplement") ? publication.getPublicationName() : cp.getContentPackageName());
            FirebaseManager.getInstance().logPageView("" + page.getPageNumber(), analyticsFormat, dateYYYYMMDD_Format.format(cp.getContentPackagePublicationDate()), "Replica", publication.getPublicationType(), TWLoginHelper.getSubscriptionReference(mContext), page.getExternalPageReference());

            AnalyticsUtils.getInstance(mContext).trackPageView("PDFPage");

            SimpleDateFormat dateNGFormat = new SimpleDateFormat("dd MMMM yyyy");

            // The main publication of a daily package gets a fixed label, other main publications
            // the package name, and non-main ones their publication name.
            String analyticName = null;
            if (cp.isDailyContentPackage() && publication.isMain()) {
                analyticName = "Journal Numérique";
            } else if (publication.isMain()) {
                analyticName = cp.getContentPackageName();
            } else {
                analyticName = publication.getPublicationName();
            }
            FirebaseManager.getInstance().logScreenJN(dateNGFormat.format(cp.getContentPackagePublicationDate()), TWPreferencesHelper.getRegioName(mContext),
                    "" + page.getPageNumber(), page.getPageCategory(), analyticName);
            // This second screen view uses the "default" tag and is named region-date-page number,
            // with the date written as day, full month name and year in the default locale.
            TWAnalyticsXiti.getInstance().sendScreenView(TWPreferencesHelper.getRegioName(mContext) + "-" + dateNGFormat.format(cp.getContentPackagePublicationDate())
                    + "-" + page.getPageNumber());
        }
    }


    public void sendFirstPageOpened() {
    }

    /**
     * Tracks the display of an advertisement interstitial.
     */
    public void trackAdvertisementDisplay(ContentPackage cp, int articleId, String articleUrl) {
            // If the package lookup fails the version stays null and appears as "null" in the
            // tracked path.
            String contentPackageVersion = null;
            try {
                contentPackageVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A null content package gives a null date, which also becomes "null" in the path; a
            // null articleUrl is replaced by an empty string, so the path then ends with a slash.
            String publicationDateString = cp != null ? ContentPackageHelper.getFormattedPubicationDateWithPattern(cp.getContentPackagePublicationDate(), "yyyy-MM-dd HH:mm:ss", mContext) : null;

            if (articleUrl == null) {
                articleUrl = "";
            }
            AnalyticsUtils.getInstance(mContext).trackPageView("AdvertisementInterstitial/" + contentPackageVersion + "/" + publicationDateString + "/" + articleId + "/" + articleUrl);

    }

    /**
     * Send goto page dre event for pages.
     *
     * @param cp   the cp
     * @param time the time
     * @param page the page
     */
    public void sendGotoPageDreEventForPages(ContentPackage cp, long time, PublicationPage... page) {
        // Returns without sending when no content package is given or DRE analytics is off; the
        // varargs pages are passed on unchanged.
        if (cp==null || !TWDreAnalyticsAsync.isDreAnalyticsEnabled(mContext)) {
            return;
        }
        TWDreAnalyticsAsync.sendGotoPageDreEventForPages(new TWDreAnalyticsAsync.TWDreAnalyticsAsyncCallback() {
            @Override
            public void onAnalyticsCallback(EventData eventData) {
                // Save unsent event datas for later retries.
                TWDreAnalyticsAsync.setLastSentUsefulEventDataForResending(eventData);
            }
        }, mContext, cp.getContentPackageID(), time, page);
    }

    /**
     * Send open main or supplement dre event.
     *
     * @param publicationID the publication id
     */
    public void sendOpenMainOrSupplement(long publicationID) {
        // An unknown publication id sends nothing; for a known one the reader name is
        // "replicareader" or "nextgenreader" depending on isReplica.
        if (!TWDreAnalyticsAsync.isDreAnalyticsEnabled(mContext)
                || ReaderDataManager.getInstance().getContentPackagePublication(publicationID) == null) {
            return;
        }

        String readerName = TWDreAnalyticsAsync.isReplica(mContext, ReaderDataManager.getInstance().getContentPackagePublication(publicationID))
                ? "replicareader" : "nextgenreader";
        // The event name is "openSupplementScreen" whether the publication is a main one or a
        // supplement.
        TWDreAnalyticsAsync.sendEmptyDreEvent(mContext, "openSupplementScreen", readerName);
    }

    /**
     * Send DRE Open Article Event
     *
     * @param contentPackageID   the content package id
     * @param publicationID      the publication id
     * @param publicationPage    the publication page
     * @param durationMillisecond durationMillisecond
     */
    public void sendDreOpenArticleEvent(long contentPackageID, long publicationID,
                                        PublicationPage publicationPage, long durationMillisecond) {
        // The reader name is fixed to "replicareader" here, unlike sendOpenMainOrSupplement, which
        // chooses it per publication.
        if (!TWDreAnalyticsAsync.isDreAnalyticsEnabled(mContext)) {
            return;
        }

        TWDreAnalyticsAsync.sendOneArticleEvent(new TWDreAnalyticsAsync.TWDreAnalyticsAsyncCallback() {
            @Override
            public void onAnalyticsCallback(EventData eventData) {
                // Save unsent event datas for later retries.
                TWDreAnalyticsAsync.setLastSentUsefulEventDataForResending(eventData);
            }
        }, mContext, "openArticleLightBox", "replicareader", contentPackageID, publicationID, publicationPage, durationMillisecond);
    }
}
