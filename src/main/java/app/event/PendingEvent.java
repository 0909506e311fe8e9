package app.event;

/**
 * One queued event waiting for its dispatcher.
 */
public final class PendingEvent {
    public final Object event;

    public PendingEvent(Object event) {
        this.event = event;
    }
}
