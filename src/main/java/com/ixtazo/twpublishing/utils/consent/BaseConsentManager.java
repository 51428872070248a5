package com.ixtazo.twpublishing.utils.consent;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Classe de base de la gestion des consentement utilisateurs. Les évenement suivants sont à
 * implémenter dans la classe dérivée :
 *  - Initialisation du SDK (setup(...))
 *  - Affichage du dialogue de paramétrage
 *  - Détection du moment ou les évenements analytique doivent être envoyés
 */
public abstract class BaseConsentManager {

    /**
     * Permet d'initialiser le SDK de consentement à partir d'une clé d'api.
     * @param application l'application
     * @param key clé d'api du SDK
     */
    protected void setup(Application application, String key) {
    }

    /**
     * Permet d'afficher un dialogue de parametrage
     * @param activity activité qui montre le dialogue
     * @param forceShow si vrai, afficher le dialogue de consentement, sinon afficher le
     *                  dialogue des préférences de consentement.
     */
    void showConsentUI(AppCompatActivity activity, boolean forceShow) {
    }

    /**
     * Observer le moment ou la collecte de données peuvent commencer
     * @param callback rappel a déclencher lorsque la collecte de données est possible
     */
    void observeShouldConsentBeCollected(ShouldConsentBeCollectedCallback callback) {
    }

    /**
     * Called by an implementation to report consent. The first flag covers analytics and ads, the
     * second covers data sharing with partners.
     */
    interface ShouldCollectDataCallback {
        void onShouldCollectData(boolean analyticsAndAdsConsentGranted, boolean sharingConsentGranted);
    }
}
