/*
 * Posts DRE analytics events as JSON over HTTP, one at a time on a single background thread, to
 * the DRE path of the API base URL. init stores the application and opens the gate that send
 * checks, and deinit closes it. The gate is read only at send time, so a task already queued still
 * posts after deinit. Each task first retries the one kept undelivered event, then posts the new
 * one, and hands a failed new event to the caller's callback on the main thread.
 */
package com.ixtazo.twpublishing.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtazo.lib.ersdk.elements.EventData;
import com.ixtazo.twpublishing.R;
import com.ixtazo.twpublishing.api.TWApiClient;
import com.ixtazo.twpublishing.dao.ContentPackagePublication;
import com.ixtazo.twpublishing.dao.PublicationPage;
import com.ixtazo.twpublishing.utils.TWUtils;

import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DRE analytics: events are posted as JSON to the DRE endpoint of the API, on a background thread,
 * between init (consent granted) and deinit; other sends are dropped.
 */
public class TWDreAnalyticsAsync {

    private static final String TAG = "TWDreAnalyticsAsync";
    /**
     * Appended to the API base URL, which ends in "/", so the two join without an extra separator.
     */
    private static final String DRE_PATH = "DRE/Events";

    /**
     * Receives, on the main thread, an event that could not be delivered.
     */
    public interface TWDreAnalyticsAsyncCallback {
        void onAnalyticsCallback(EventData eventData);
    }

    /**
     * One worker runs the tasks in the order send queued them, so the kept event and new events
     * reach the server one after another and never in parallel.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static Application sApplication;
    /**
     * Volatile, so a change made by init or deinit is seen by the next send on any thread.
     */
    private static volatile boolean sStarted = false;
    /**
     * An event that could not be delivered; the next send delivers it first.
     */
    private static volatile EventData sEventDataForResending;

    /**
     * Sends an empty event named for each activity resumed.
     */
    private static final Application.ActivityLifecycleCallbacks sActivityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityResumed(Activity activity) {
            // The event is named by the activity's simple class name, for example MainActivity,
            // and carries no reader name.
            sendEmptyDreEvent(activity, activity.getClass().getSimpleName(), null);
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
    };

    public static boolean isDreAnalyticsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.has_dre_analytics);
    }

    public static void init(Application application) {
        sApplication = application;
        sStarted = true;
    }

    public static void deinit() {
        sStarted = false;
    }

    /**
     * Needs init to have stored the application first; sApplication is not checked here.
     */
    public static void enableActivityTracking() {
        sApplication.registerActivityLifecycleCallbacks(sActivityTracker);
    }

    public static void disableActivityTracking() {
        // Consent may be refused before DRE analytics was ever started.
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(sActivityTracker);
        }
    }

    /**
     * A publication is read in the replica reader when it has pages.
     */
    public static boolean isReplica(Context context, ContentPackagePublication publication) {
        return publication.getPages() != null && !publication.getPages().isEmpty();
    }

    public static void setLastSentUsefulEventDataForResending(EventData eventData) {
        sEventDataForResending = eventData;
    }

    public static void sendEmptyDreEvent(Context context, String eventName, String readerName) {
        // Both ids and the duration are 0, the page list is empty and createdAt is the current
        // time.
        send(context, new EventData(eventName, readerName, TWUtils.deviceIdentifier(context), 0, 0,
                Collections.<String>emptyList(), 0, System.currentTimeMillis()), null);
    }

    public static void sendGotoPageDreEventForPages(TWDreAnalyticsAsyncCallback callback, Context context,
                                                    long contentPackageId, long time, PublicationPage... pages) {
        // Adds one reference per page in argument order; with no pages the event carries an empty
        // list.
        List<String> pageReferences = new ArrayList<>();
        for (PublicationPage page : pages) {
            pageReferences.add(page.getExternalPageReference());
        }
        // The time argument becomes durationMillisecond, the publication id is 0 and the reader is
        // always replicareader.
        send(context, new EventData("gotoPage", "replicareader", TWUtils.deviceIdentifier(context), contentPackageId, 0,
                pageReferences, time, System.currentTimeMillis()), callback);
    }

    public static void sendOneArticleEvent(TWDreAnalyticsAsyncCallback callback, Context context, String eventName,
                                           String readerName, long contentPackageId, long publicationId,
                                           PublicationPage page, long durationMillisecond) {
        send(context, new EventData(eventName, readerName, TWUtils.deviceIdentifier(context), contentPackageId, publicationId,
                Collections.singletonList(page.getExternalPageReference()), durationMillisecond, System.currentTimeMillis()), callback);
    }

    private static void send(Context context, final EventData eventData, final TWDreAnalyticsAsyncCallback callback) {
        // Before init or after deinit the event is dropped here: it is not queued, not kept, and
        // the callback is not called.
        if (!sStarted) {
            return;
        }
        final String url = TWApiClient.getApiUrl(context) + DRE_PATH;
        sExecutor.execute(new Runnable() {
            @Override public void run() {
                // Read once into a local so that the null check and the post use the same event.
                // It is cleared only when that post succeeds, so a failed retry stays kept for the
                // next send.
                EventData kept = sEventDataForResending;
                if (kept != null && post(url, kept)) {
                    sEventDataForResending = null;
                }
                // A failed new event is not stored here. Only the callback, posted to the main
                // looper, receives it, and with a null callback it is lost.
                if (!post(url, eventData) && callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override public void run() {
                            callback.onAnalyticsCallback(eventData);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the event; true when the server answered 2xx.
     */
    private static boolean post(String url, EventData eventData) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10 seconds before an IOException ends the
            // attempt.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(eventData.toJson().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code completes the request. Integer division then groups it: 201 / 100
            // is 2 and counts as delivered, while 302 gives 3 and fails.
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code / 100 == 2) {
                return true;
            }
            Log.w(TAG, "DRE event refused: " + code);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "DRE event not sent", e);
        }
        return false;
    }
}
