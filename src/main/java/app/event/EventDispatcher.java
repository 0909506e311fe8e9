package app.event;

/**
 * Delivers queued events, one per call.
 */
public interface EventDispatcher {
    void invoke(K5.PendingPost post);

    void invoke(PendingEvent event);
}
