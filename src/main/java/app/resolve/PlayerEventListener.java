package app.resolve;

/**
 * The screen a VideoPlayer reports to: it may try to load the current channel again after a
 * stall.
 */
public interface PlayerEventListener {
    boolean tryLoadChannel(boolean isRetry);
}
