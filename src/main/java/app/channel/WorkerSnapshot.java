/*
 * Immutable record of one worker state at a given sequence. It holds the worker's metadata with
 * its lease id and peer set hash, the registered, peers-updated and active flags, and the expiry,
 * all fixed at construction in final fields.
 */
package app.channel;

import app.broker2.SessionMetadata;

public final class WorkerSnapshot {
    public final long sequence;
    public final SessionMetadata worker;
    public final String leaseId;
    public final String peerSetSha256;
    public final boolean registered;
    public final boolean peersUpdated;
    public final boolean active;
    public final long expiresAt;

    public WorkerSnapshot(long sequence, SessionMetadata worker, String leaseId, String peerSetSha256, boolean registered, boolean peersUpdated, boolean active, long expiresAt) {
        this.sequence = sequence;
        this.worker = worker;
        this.leaseId = leaseId;
        this.peerSetSha256 = peerSetSha256;
        this.registered = registered;
        this.peersUpdated = peersUpdated;
        this.active = active;
        this.expiresAt = expiresAt;
    }
}
