package io.didomi.sdk.events;

/**
 * Stand-in for the Didomi SDK's event listener (not served here).
 */
public interface EventListener {
    void ready(ReadyEvent event);

    void hideNotice(HideNoticeEvent event);

    void consentChanged(ConsentChangedEvent event);
}
