/*
 * Connects the Didomi SDK to the consent callbacks. setup registers a listener and then starts the
 * SDK. The listener's ready event reports both whether consent must be collected and the current
 * grants. Closing the notice reports only the former, and a consent change only the latter. Grants
 * are read as two purpose identifiers in the SDK's enabled purpose list. Most SDK calls are
 * wrapped so that exceptions are logged, not thrown.
 */
package com.ixtazo.twpublishing.utils.consent;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

/**
 * Implémentation de la gestion des consentement via le SDK Didomi
 */
public class DidomiConsentManager extends BaseConsentManager {
    private static final String TAG = "DidomiConsentManager";

    // Identifiants Didomi
    private static final String DIDOMI_ANALYTICS = "analytics-zFrnymDE";
    private static final String DIDOMI_SHARING = "partagess-xXZDwYij";

    private Didomi didomi;
    private BaseConsentManager.ShouldCollectDataCallback collectDataCallback;

    public DidomiConsentManager(BaseConsentManager.ShouldCollectDataCallback collectDataCallback) {
        this.collectDataCallback = collectDataCallback;
    }

    @Override
    protected void setup(Application application, String key) {
        try {
            didomi = Didomi.getInstance();
            didomi.setLogLevel(Log.ASSERT);
            // The listener is added before initialize so the ready event is not missed.
            didomi.addEventListener(eventListener);
            didomi.initialize(application, key, null, null, null, false);
        } catch (Exception e) {
            Log.e(TAG, "Error initializing Didomi SDK", e);
        }
    }

    /**
     * Stores the callback so the ready or hideNotice event can answer it later. It answers at once
     * if the SDK is already ready.
     */
    @Override public void observeShouldConsentBeCollected(ShouldConsentBeCollectedCallback callback) {
        consentRequiredCallback = callback;
        if (didomi.isReady()) {
            notifyShouldConsentBeCollected();
        }
    }

    @Override public void showConsentUI(AppCompatActivity activity, boolean forceShow) {
        try {
            if (forceShow) {
                didomi.forceShowNotice(activity);
            } else {
                didomi.showPreferences(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyShouldConsentBeCollected() {
        try {
            boolean shouldConsentBeCollected = didomi.shouldConsentBeCollected();
            if (consentRequiredCallback != null) {
                consentRequiredCallback.onReceivedShouldConsentBeCollected(shouldConsentBeCollected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A not-ready SDK or any other exception is caught here, so no grant is reported in that case.
     */
    private void notifyConsent() {
        try {
            boolean analyticsGranted = isConsentGrantedTo(DIDOMI_ANALYTICS);
            boolean sharingGranted = isConsentGrantedTo(DIDOMI_SHARING);
            collectDataCallback.onShouldCollectData(analyticsGranted, sharingGranted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the SDK returns no purpose list.
     */
    private boolean isConsentGrantedTo(String didomiId) throws DidomiNotReadyException {
        return didomi.getEnabledPurposeIds() != null && didomi.getEnabledPurposeIds().contains(didomiId);
    }

    private EventListener eventListener = new EventListener() {
        @Override
        public void ready(ReadyEvent readyEvent) {
            notifyShouldConsentBeCollected();
            notifyConsent();
        }

        @Override
        public void hideNotice(HideNoticeEvent event) {
            notifyShouldConsentBeCollected();
        }

        @Override
        public void consentChanged(ConsentChangedEvent consentChangedEvent) {
            notifyConsent();
        }
    };
    private ShouldConsentBeCollectedCallback consentRequiredCallback = null;
}
