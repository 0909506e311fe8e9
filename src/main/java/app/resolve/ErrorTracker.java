package app.resolve;

/**
 * Recovery state of the current item: active for local proxy URLs, attempted once per buffering
 * episode, handled once a recovery succeeded.
 */
public final class ErrorTracker {

    public boolean active;
    public boolean attempted;
    public boolean handled;
}
