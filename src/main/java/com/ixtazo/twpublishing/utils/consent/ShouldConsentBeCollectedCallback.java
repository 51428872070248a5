package com.ixtazo.twpublishing.utils.consent;

/**
 * Tells whether the user must still be asked for consent.
 */
public interface ShouldConsentBeCollectedCallback {
    void onReceivedShouldConsentBeCollected(boolean shouldConsentBeCollected);
}
