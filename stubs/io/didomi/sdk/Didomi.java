/*
 * Imitates the Didomi SDK with plain AlertDialogs over the purposes in assets/didomi_config.json,
 * keeping the chosen set in the "didomi" SharedPreferences and telling listeners of each change.
 * initialize must come first, since the consent queries throw DidomiNotReadyException until then.
 */
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Stand-in for the Didomi consent SDK (not served here): a plain notice and preferences dialog
 * over the purposes listed in assets/didomi_config.json; the user's choice is kept in
 * SharedPreferences.
 */
public class Didomi {
    private static final String TAG = "Didomi";
    private static final String ENABLED_PURPOSES = "didomi_enabled_purposes";
    private static Didomi sInstance;

    private final List<EventListener> listeners = new ArrayList<>();
    private int logLevel = Log.INFO;
    private SharedPreferences preferences;
    private String[] purposeIds;

    public static synchronized Didomi getInstance() {
        if (sInstance == null) {
            sInstance = new Didomi();
        }
        return sInstance;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Reads the notice's purposes, restores the last choice and becomes ready.
     */
    public void initialize(Application application, String apiKey, String localConfigurationPath,
                           String remoteConfigurationUrl, String providerId, boolean disableRemoteConfig) throws Exception {
        // Only this asset is read. The API key, configuration path and URL, provider id and remote
        // flag are ignored here, unlike the Didomi SDK, which uses them to load its configuration.
        try (InputStream in = application.getAssets().open("didomi_config.json")) {
            JSONArray purposes = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("purposes");
            purposeIds = new String[purposes.length()];
            for (int i = 0; i < purposeIds.length; i++) {
                purposeIds[i] = purposes.getString(i);
            }
        }
        preferences = application.getSharedPreferences("didomi", Application.MODE_PRIVATE);
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.ready(new ReadyEvent());
        }
    }

    public boolean isReady() {
        return purposeIds != null;
    }

    public boolean shouldConsentBeCollected() throws DidomiNotReadyException {
        return !ready().contains(ENABLED_PURPOSES);
    }

    public Set<String> getEnabledPurposeIds() throws DidomiNotReadyException {
        return ready().getStringSet(ENABLED_PURPOSES, Collections.<String>emptySet());
    }

    public void forceShowNotice(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("We and our partners use your data for: " + String.join(", ", purposeIds))
                .setPositiveButton("Agree", (dialog, which) -> choose(new HashSet<>(List.of(purposeIds)), true))
                .setNegativeButton("Disagree", (dialog, which) -> choose(new HashSet<String>(), true))
                .show();
    }

    public void showPreferences(Activity activity) throws DidomiNotReadyException {
        Set<String> enabled = getEnabledPurposeIds();
        boolean[] checked = new boolean[purposeIds.length];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = enabled.contains(purposeIds[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Consent preferences")
                .setMultiChoiceItems(purposeIds, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("Save", (dialog, which) -> {
                    Set<String> chosen = new HashSet<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            chosen.add(purposeIds[i]);
                        }
                    }
                    choose(chosen, false);
                })
                .show();
    }

    private SharedPreferences ready() throws DidomiNotReadyException {
        if (!isReady()) {
            throw new DidomiNotReadyException();
        }
        return preferences;
    }

    private void choose(Set<String> enabledPurposeIds, boolean fromNotice) {
        preferences.edit().putStringSet(ENABLED_PURPOSES, enabledPurposeIds).apply();
        if (logLevel <= Log.INFO) {
            Log.i(TAG, "Enabled purposes: " + enabledPurposeIds);
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.consentChanged(new ConsentChangedEvent());
            if (fromNotice) {
                listener.hideNotice(new HideNoticeEvent());
            }
        }
    }
}
