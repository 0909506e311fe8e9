/*
 * Bare pair of fields, a pending flag and a last timestamp, with no locking of its own.
 */
package app.auth;

public final class ThrottleState {
    public boolean pending;
    public long lastTimestamp;
}
