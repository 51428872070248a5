package com.ixtazo.twpublishing;

import android.app.Application;

import com.ixtazo.twpublishing.analytics.FirebaseManager;
import com.ixtazo.twpublishing.analytics.TWAnalyticsXiti;
import com.ixtazo.twpublishing.component.reader.ReaderAnalytics;
import com.ixtazo.twpublishing.utils.consent.ConsentManager;

/**
 * The application: sets the analytics going, then consent, which reports at once to them.
 */
public class TWApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseManager.initialize(this);
        ReaderAnalytics.initialize(this);
        TWAnalyticsXiti.getInstance().initialize(this);
        ConsentManager.initialize(this);
    }
}
