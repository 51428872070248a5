package io.didomi.sdk.events;

/**
 * Stand-in for the Didomi SDK's event (not served here).
 */
public class ReadyEvent {
}
