package io.didomi.sdk.exceptions;

/**
 * Stand-in for the Didomi SDK's exception (not served here): thrown before initialize.
 */
public class DidomiNotReadyException extends Exception {
}
