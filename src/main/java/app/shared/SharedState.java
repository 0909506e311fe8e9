package app.shared;

/**
 * App-wide state: current is the player in use, cleared when VideoPlayer is released.
 */
public final class SharedState {
    public static final SharedState INSTANCE = new SharedState();

    public Object current;
}
