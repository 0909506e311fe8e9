package app.tasks;

/**
 * The discovered auth hosts: candidates one per line, the time of the last refresh in ms and an
 * in-memory version that grows with every change.
 */
public final class DiscoveryState {
    public final long version;
    public final long time;
    public final String candidates;

    public DiscoveryState(long version, long time, String candidates) {
        this.version = version;
        this.time = time;
        this.candidates = candidates == null ? "" : candidates;
    }
}
