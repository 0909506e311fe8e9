package app.event;

/**
 * Delivers queued events, one per call.
 */
public interface EventDispatcher {
    void invoke(K5.j_2 post);

    void invoke(PendingEvent event);
}
