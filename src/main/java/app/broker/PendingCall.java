package app.broker;

/**
 * A call waiting for its result, the value SingleShotSlot holds.
 */
public interface PendingCall {
}
