/*
 * Consent handling that never asks the user. It grants analytics and sharing as soon as it is
 * built, and always reports that consent need not be collected.
 */
package com.ixtazo.twpublishing.utils.consent;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Implémentation sans gestion de consentement : la collecte de données est toujours permise.
 */
public class NoConsentManager extends BaseConsentManager {

    public NoConsentManager(BaseConsentManager.ShouldCollectDataCallback callback) {
        // Fires during construction, before setup or any other call.
        callback.onShouldCollectData(true, true);
    }

    @Override protected void setup(Application application, String key) {
    }

    @Override public void showConsentUI(AppCompatActivity activity, boolean forceShow) {
    }

    @Override public void observeShouldConsentBeCollected(ShouldConsentBeCollectedCallback callback) {
        if (callback != null) {
            callback.onReceivedShouldConsentBeCollected(false);
        }
    }
}
