/*
 * Launcher activity that asks ConsentManager whether consent still has to be collected and, if it
 * does, opens the consent screen over itself.
 */
package com.ixtazo.twpublishing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtazo.twpublishing.utils.consent.ConsentManager;
import com.ixtazo.twpublishing.utils.consent.ShouldConsentBeCollectedCallback;

/**
 * The launcher activity: shows the consent notice while consent must be collected.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsentManager.getInstance().observeShouldConsentBeCollected(new ShouldConsentBeCollectedCallback() {
            @Override
            public void onReceivedShouldConsentBeCollected(boolean shouldConsentBeCollected) {
                // When consent is already settled nothing is shown, so a later launch goes on
                // without a new notice.
                if (shouldConsentBeCollected) {
                    ConsentManager.getInstance().showConsentUI(MainActivity.this, true);
                }
            }
        });
    }
}
