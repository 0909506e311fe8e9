package app.event;

/**
 * Posted on the EventBus when the auth policy changes or the session is dropped. Subscribers
 * check for themselves whether the user is still logged in.
 */
public final class SessionRevokedEvent {
    public final String message;

    public SessionRevokedEvent(String message) {
        this.message = message;
    }
}
