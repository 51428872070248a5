/*
 * Keeps one process-wide consent state and pushes it to analytics, Crashlytics and the
 * TWDreAnalyticsAsync tracker. initialize must run before getInstance. The constructor picks a
 * Didomi-backed or no-op implementation from the app configuration, hands it a shared callback,
 * and forwards every public call to it. Whenever the implementation reports consent, the callback
 * records sharing consent and switches collection on or off only when analytics consent actually
 * changed.
 */
package com.ixtazo.twpublishing.utils.consent;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtazo.twpublishing.analytics.FirebaseManager;
import com.ixtazo.twpublishing.analytics.TWDreAnalyticsAsync;
import com.ixtazo.twpublishing.api.TWAppManager;
import com.ixtazo.twpublishing.utils.AnalyticsUtils;

import java.util.Objects;

/**
 * Classe servant a faire la gestion des consentement utilisateurs.
 * Doit être initialisée avant de pouvoir être utilisée.
 */
public class ConsentManager extends BaseConsentManager {
    /**
     * Each call to initialize replaces this with a new manager.
     */
    private static ConsentManager INSTANCE;

    private final Application application;
    private final BaseConsentManager consentManagerImpl;

    /**
     * Null until the implementation first reports, so the first report never counts as unchanged:
     * null versus true fails the equality test at the check below.
     */
    @Nullable private Boolean analyticsConsentGranted = null;
    @Nullable private Boolean sharingConsentGranted = null;

    /**
     * Stores sharing consent on every report, even when the analytics flag is unchanged and the
     * method returns early.
     */
    private final BaseConsentManager.ShouldCollectDataCallback shouldCollectDataCallback = new ShouldCollectDataCallback() {
        @Override public void onShouldCollectData(boolean analyticsAndAdsConsentGranted, boolean sharingConsentGranted) {
            ConsentManager.this.sharingConsentGranted = sharingConsentGranted;
            if (Objects.equals(analyticsAndAdsConsentGranted, analyticsConsentGranted)) {
                return; // inchangé
            }
            analyticsConsentGranted = analyticsAndAdsConsentGranted;
            AnalyticsUtils.getInstance(application.getApplicationContext()).setEnabled(analyticsAndAdsConsentGranted);
            FirebaseManager.getInstance().setAnalyticsEnabled(analyticsAndAdsConsentGranted);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(analyticsAndAdsConsentGranted);
            if (TWDreAnalyticsAsync.isDreAnalyticsEnabled(application)) {
                if (analyticsAndAdsConsentGranted) {
                    TWDreAnalyticsAsync.init(application);
                    TWDreAnalyticsAsync.enableActivityTracking();
                } else {
                    TWDreAnalyticsAsync.deinit();
                    TWDreAnalyticsAsync.disableActivityTracking();
                }
            }
        }
    };

    /**
     * application is assigned first because NoConsentManager calls the callback from its own
     * constructor, and the callback reads application.
     */
    private ConsentManager(Application application) {
        this.application = application;

        ConsentType consentType = TWAppManager.getConsentManagerType(application);
        String consentSdkKey = TWAppManager.getConsentManagerSdkKey(application);

        BaseConsentManager consentManagerImpl;
        switch (consentType) {
            case DIDOMI: consentManagerImpl = new DidomiConsentManager(shouldCollectDataCallback); break;
            default:   consentManagerImpl = new NoConsentManager(shouldCollectDataCallback); break;
        }
        this.consentManagerImpl = consentManagerImpl;
        // Calls the overriding setup, which delegates, so it must come after consentManagerImpl is
        // assigned.
        setup(application, consentSdkKey);
    }

    public static void initialize(Application application) {
        INSTANCE = new ConsentManager(application);
    }

    public static ConsentManager getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("ConsentManager is not initialized");
        }
        return INSTANCE;
    }


    @Override protected void setup(Application application, String key) {
        this.consentManagerImpl.setup(application, key);
    }

    @Override public void showConsentUI(AppCompatActivity activity, boolean forceShow) {
        this.consentManagerImpl.showConsentUI(activity, forceShow);
    }

    @Override public void observeShouldConsentBeCollected(ShouldConsentBeCollectedCallback callback) {
        this.consentManagerImpl.observeShouldConsentBeCollected(callback);
    }

    /**
     *
     * @return si le partage de données avec les partenaires est permis
     */
    public boolean isSharingConsentGranted() {
        // Reports false until the implementation has reported consent at least once.
        return sharingConsentGranted != null ? sharingConsentGranted : false;
    }
}
