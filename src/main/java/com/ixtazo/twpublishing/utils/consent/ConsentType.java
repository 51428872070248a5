package com.ixtazo.twpublishing.utils.consent;

/**
 * The consent manager the app uses; NONE collects data without asking.
 */
public enum ConsentType {
    DIDOMI,
    NONE
}
