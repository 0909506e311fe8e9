package app.broker2;

import app.live.callback.HistoryHelper;

/**
 * The answer of /v1/peer_status: the new startup payload ("" without a peer update), the metadata
 * the worker runs on afterwards, the lease renewal (HistoryHelper kind 22: the renewal JSON and the
 * renewed metadata) or null, and the broker's peers_updated and registered flags.
 */
public final class PeerUpdateResult {
    public final String payload;
    public final SessionMetadata candidateMetadata;
    public final HistoryHelper renewal;
    public final boolean peersUpdated;
    public final boolean registered;

    public PeerUpdateResult(String payload, SessionMetadata candidateMetadata, HistoryHelper renewal, boolean peersUpdated, boolean registered) {
        this.payload = payload;
        this.candidateMetadata = candidateMetadata;
        this.renewal = renewal;
        this.peersUpdated = peersUpdated;
        this.registered = registered;
    }
}
