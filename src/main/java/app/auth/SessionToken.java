package app.auth;

/**
 * A serial that moves on every change of its owner; work holding an older serial is stale.
 */
public final class SessionToken {
    public long serial;
}
