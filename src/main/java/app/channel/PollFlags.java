/*
 * Immutable triple of a timestamp with enabled and changed flags, fixed at construction.
 */
package app.channel;

public final class PollFlags {
    public final long timestamp;
    public final boolean enabled;
    public final boolean changed;

    public PollFlags(long timestamp, boolean enabled, boolean changed) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.changed = changed;
    }
}
