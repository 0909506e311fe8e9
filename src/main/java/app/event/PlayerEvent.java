package app.event;

/**
 * Posted on the EventBus by VideoPlayer: state 0 when a new item is set, else the player state
 * (1 idle, 2 buffering, 3 ready, 4 ended).
 */
public final class PlayerEvent {
    public final int state;

    public PlayerEvent(int state) {
        this.state = state;
    }
}
