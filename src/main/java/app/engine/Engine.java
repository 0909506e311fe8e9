package app.engine;

/**
 * Something running that a posted task can stop (DispatchTask kind 11).
 */
public interface Engine {
    void stop();
}
