/*
 * Wraps a single AT Internet tracker for screen-view hits, gated by an app-level switch and a
 * resource list of allowed tag types. initialize must run first: it reads the switch, loads the
 * allowed tags, builds one of two tracker configurations and creates the tracker. Until then
 * mEnabled stays false and every send call does nothing. sendScreenView goes through
 * sendScreenViewType with the type "default", so plain screens are sent only when that tag is in
 * the list.
 */
package com.ixtazo.twpublishing.analytics;

import android.content.Context;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Debugger;
import com.atinternet.tracker.Tracker;
import com.ixtazo.twpublishing.R;
import com.ixtazo.twpublishing.api.TWAppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Singleton to manage the AT Internet (Xiti) analytics
 */
public class TWAnalyticsXiti {

    private static final String TAG = "TWAnalyticsXiti";

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static TWAnalyticsXiti sInstance;

    /**
     * Tracker manager from the analytic library
     */
    private Tracker mTracker;
    private boolean mEnabled;
    /**
     * Event types read from the xiti_events string array; assigned only when initialize finds the
     * feature enabled, so it stays null otherwise.
     */
    private ArrayList<String> mAllowedTags;

    /**
     * Get singleton instance of TWAnalyticsXiti.
     */
    public static TWAnalyticsXiti getInstance() {
        if (sInstance == null) {
            sInstance = new TWAnalyticsXiti();
        }
        return sInstance;
    }

    /**
     * Private constructor to prevent direct instantiation of this singleton.
     */
    private TWAnalyticsXiti() {
    }

    /**
     * Initialize the tracker manager
     *
     * @param ctx Context
     */
    public void initialize(Context ctx) {
        // When disabled, the method returns before the allowed tags and the tracker are created,
        // leaving both null.
        mEnabled = TWAppManager.hasXiti(ctx);
        if (!mEnabled) {
            return;
        }
        // setup allowed tags
        mAllowedTags = new ArrayList<>(Arrays.asList(ctx.getResources().getStringArray(R.array.xiti_events)));

        HashMap<String, Object> config = new HashMap<String, Object>();

        // A "tel" entry in the allowed tags selects between two complete configurations that
        // differ in site number, identifier source, plugins, crash detection, background task,
        // campaign persistence and maximum hit size.
        boolean hasTel = mAllowedTags.contains("tel");
        if (hasTel) {
            config.put("log", "logc1");
            config.put("logSSL", "logs4");
            config.put("domain", "xiti.com");
            config.put("pixelPath", "/hit.xiti");
            config.put("site", 552666);
            config.put("secure", true);
            config.put("identifier", "androidId");
            config.put("enableCrashDetection", true);
            config.put("plugins", "tvtracking");
            config.put("storage", "required");
            config.put("hashUserId", false);
            config.put("persistIdentifiedVisitor", true);
            config.put("campaignLastPersistence", false);
            config.put("campaignLifetime", 30);
            config.put("sessionBackgroundDuration", 60);
        } else {
            config.put("log", "logc1");
            config.put("logSSL", "logs4");
            config.put("domain", "xiti.com");
            config.put("pixelPath", "/hit.xiti");
            config.put("site", 611057);
            config.put("secure", true);
            config.put("identifier", "IDFA");
            config.put("plugins", "");
            config.put("enableBackgroundTask", true);
            config.put("storage", "required");
            config.put("hashUserId", false);
            config.put("persistIdentifiedVisitor", true);
            config.put("campaignLastPersistence", true);
            config.put("campaignLifetime", 30);
            config.put("sessionBackgroundDuration", 60);
            config.put("maxHitSize", 8000);
        }

        // The tracker is requested under the fixed name "defaultTracker" with the configuration
        // map built above.
        mTracker = ATInternet.getInstance().getTracker("defaultTracker", config);
    }

    public void sendScreenViewType(String screenName, String type) {
        // mEnabled is tested first so the short-circuit never reads mAllowedTags while it is null;
        // a type absent from the list, for example "tel" when the resource lacks it, sends
        // nothing.
        if (mEnabled && mAllowedTags.contains(type)) {
            mTracker.Screens().add(screenName).sendView();
        }
    }

    public void sendScreenView(String screenName) {
        // Plain screens use the tag "default", so they are tracked only if that entry is present
        // in xiti_events.
        sendScreenViewType(screenName, "default");
    }

    // load debugger
    public void debug(Context context) {
        // Attaches the on-screen debugger to the current tracker and shows its viewer; it has no
        // mEnabled check, so it relies on initialize having created the tracker.
        Debugger.create(context, this.mTracker);
        Debugger.setViewerVisibility(true);
    }
}
