/*
 * Talks to the broker's /v1/peer_status endpoint for the installed worker and guards each step
 * against that worker or the device session being swapped meanwhile. fetchPeerStatus builds a
 * lease request and may ask for peers. It checks an optional lease renewal field by field against
 * the installed worker, and when peers were updated it parses and checks a candidate worker before
 * returning it in a PeerUpdateResult. refreshWorker and replaceWorker act on SessionManager's
 * broker slot under its monitor, and the invalidation step also needs stateLock. The three static
 * instances hold no fields; all state they read or change lives in SessionManager statics.
 */
package app.channel;

import app.auth.SessionState;
import app.broker2.BrokerProtocol;
import app.broker2.PeerUpdateResult;
import app.broker2.SessionManager;
import app.broker2.SessionMetadata;
import app.live.callback.HistoryHelper;
import app.broker2.ProtocolException2;
import app.resolve.DispatchTask;
import app.settings.AppSettings;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class PeerStatusFetcher {
    public static final PeerStatusFetcher defaultFetcher = new PeerStatusFetcher();
    public static final PeerStatusFetcher leaseFetcher = new PeerStatusFetcher();
    public static final PeerStatusFetcher peerFetcher = new PeerStatusFetcher();

    /**
     * Does nothing unless the given worker is still the installed broker; reading the generation
     * in the same monitor block ties it to that broker.
     */
    public void refreshWorker(SessionMetadata sessionMetadata) {
        long generation;
        synchronized (SessionManager.monitor) {
            if (sessionMetadata == null || SessionManager.broker != sessionMetadata) {
                return;
            }
            generation = SessionManager.generationCounter.get();
        }
        ReentrantLock lock = SessionManager.stateLock;
        if (!lock.tryLock()) {
            // The lock is busy: run the invalidation on the executor instead of blocking here.
            SessionManager.singleExecutor.execute(new DispatchTask(sessionMetadata, generation, 2));
            return;
        }
        try {
            // Runs while holding stateLock, the same lock ChannelResetTask takes for its
            // invalidation.
            SessionManager.invalidateBroker(generation, sessionMetadata);
        } finally {
            lock.unlock();
        }
    }

    public PeerUpdateResult fetchPeerStatus(SessionMetadata sessionMetadata, String statistics, int requestedPeerCount, boolean sendKnownPeerSet) throws ProtocolException2, JSONException {
        long generation = SessionManager.generationCounter.get();
        SessionState deviceSession = SessionManager.activeSession;
        // Generation and session are captured once, and this check is repeated with the same
        // values before each return.
        SessionManager.checkSession(generation, deviceSession);
        if (SessionManager.broker != sessionMetadata) {
            throw new SecurityException("HSJC Worker 已切换");
        }
        JSONObject request = BrokerProtocol.buildLeaseObject(sessionMetadata);
        BrokerProtocol.mergeStatistics(request, statistics);
        boolean mismatch = false;
        // Accepts 0 to 40 peers; 0 sends get_peers false and leaves requested_peer_count out.
        if (requestedPeerCount < 0 || requestedPeerCount > 40) {
            throw new IllegalArgumentException("requested_peer_count 超出范围");
        }
        request.put("get_peers", requestedPeerCount > 0);
        // Removes any of these keys left after buildLeaseObject and mergeStatistics, so only the
        // values set below are sent.
        request.remove("requested_peer_count");
        request.remove("known_peer_set_sha256");
        request.remove("installed_startup_sha256");
        request.remove("installed_brk_sha256");
        request.remove("installed_material_seq");
        boolean usable = sessionMetadata.isUsable();
        // Material values are captured here and reused for both the renewal and the candidate
        // checks below.
        long materialSeq = sessionMetadata.materialSeq;
        String brkSha256 = sessionMetadata.brkSha256;
        String startupSha256 = sessionMetadata.startupSha256;
        // Installed material is reported only for a usable worker.
        if (usable) {
            request.put("installed_startup_sha256", startupSha256);
            request.put("installed_brk_sha256", brkSha256);
            request.put("installed_material_seq", materialSeq);
        }
        if (requestedPeerCount > 0) {
            request.put("requested_peer_count", requestedPeerCount);
            if (sendKnownPeerSet) {
                String knownPeerSet = sessionMetadata.peerGeneration;
                // An empty peerGeneration means there is no known set, so the hash is left out.
                if (!knownPeerSet.isEmpty()) {
                    request.put("known_peer_set_sha256", knownPeerSet);
                }
            }
        }
        JSONObject response = BrokerProtocol.sendRequest(BrokerProtocol.buildRequest("/v1/peer_status", request, deviceSession, false));
        BrokerProtocol.verifyBinding(response, sessionMetadata);
        boolean registered = response.optBoolean("registered");
        HistoryHelper historyHelper = null;
        if (response.has("lease_renewal")) {
            Object renewalValue = response.opt("lease_renewal");
            if (!(renewalValue instanceof JSONObject)) {
                throw new SecurityException("Broker 轻量续签格式无效");
            }
            JSONObject renewal = (JSONObject) renewalValue;
            // A renewal needs usable installed material to bind to.
            if (renewal == null || !sessionMetadata.isUsable()) {
                throw new SecurityException("HSJC 轻量续签没有可绑定的 Worker 材料");
            }
            Object schemaVersion = renewal.opt("schema_version");
            Object leaseIdValue = renewal.opt("lease_id");
            Object nativeIdValue = renewal.opt("native_id");
            Object startupValue = renewal.opt("startup_sha256");
            Object brkValue = renewal.opt("brk_sha256");
            Object seqValue = renewal.opt("material_seq");
            Object expiresValue = renewal.opt("expires_at");
            Object nativeLeaseValue = renewal.opt("native_lease");
            // Requires exactly eight keys: schema_version 1, strings for the ids, hashes and
            // lease, and integral seq and expiry values; an extra or missing key fails.
            if (renewal.length() != 8 || !SessionMetadata.isIntegral(schemaVersion) || ((Number) schemaVersion).longValue() != 1 || !(leaseIdValue instanceof String) || !(nativeIdValue instanceof String) || !(startupValue instanceof String) || !(brkValue instanceof String) || !SessionMetadata.isIntegral(seqValue) || !SessionMetadata.isIntegral(expiresValue) || !(nativeLeaseValue instanceof String)) {
                throw new SecurityException("HSJC 轻量续签字段类型无效");
            }
            long renewedSeq = ((Number) seqValue).longValue();
            long renewedExpiresAt = ((Number) expiresValue).longValue();
            String renewedLeaseId = (String) leaseIdValue;
            String renewedNativeId = (String) nativeIdValue;
            String renewedStartup = (String) startupValue;
            String renewedBrk = (String) brkValue;
            String nativeLease = (String) nativeLeaseValue;
            // Expiry values are compared in seconds.
            long nowSeconds = System.currentTimeMillis() / 1000;
            // The renewal must match the installed worker exactly and only move the expiry forward.
            if (sessionMetadata.leaseId.equals(renewedLeaseId) && sessionMetadata.nativeId.equals(renewedNativeId) && startupSha256.equals(renewedStartup) && brkSha256.equals(renewedBrk) && materialSeq == renewedSeq) {
                // The expiry may stay equal but not go back, validateExpiry gets 900 and 300 as
                // its bounds, and the lease text must start with the vstc-lease-v1 header line and
                // be at most 8192 characters.
                if (renewedExpiresAt >= sessionMetadata.expiresAt && AppSettings.validateExpiry(renewedExpiresAt, nowSeconds, 900L, 300L) && nativeLease.startsWith("vstc-lease-v1\n") && nativeLease.length() <= 8192) {
                    try {
                        // Rebuilds the worker from its raw JSON with only native_lease and
                        // expires_at replaced, then reparses it so the renewed worker goes through
                        // SessionMetadata.parse.
                        JSONObject wrapper = new JSONObject(sessionMetadata.rawJson);
                        wrapper.put("native_lease", nativeLease);
                        wrapper.put("expires_at", renewedExpiresAt);
                        historyHelper = new HistoryHelper(22, renewal.toString(), SessionMetadata.parse(wrapper.toString()), false);
                    } catch (JSONException e) {
                        throw new SecurityException("HSJC 轻量续签无法重建 Worker wrapper", e);
                    }
                } else {
                    mismatch = true;
                }
            } else {
                mismatch = true;
            }
            // Any identity or expiry mismatch ends up in this one error.
            if (mismatch) {
                throw new SecurityException("HSJC 轻量续签与当前 Worker 不匹配");
            }
        }
        // Without peers_updated the result has an empty payload and the unchanged worker, plus any
        // renewal prepared above.
        if (!response.optBoolean("peers_updated")) {
            PeerUpdateResult result = new PeerUpdateResult("", sessionMetadata, historyHelper, false, registered);
            SessionManager.checkSession(generation, deviceSession);
            if (SessionManager.broker != sessionMetadata) {
                throw new SecurityException("HSJC Worker 已切换");
            }
            return result;
        }
        String snapshotId = sessionMetadata.snapshotId;
        String payload = BrokerProtocol.buildStartupPayload(response, sessionMetadata.nativeId, snapshotId);
        SessionMetadata candidate = SessionMetadata.parse(payload);
        // The candidate must keep the same lease id, native id and snapshot id as the installed
        // worker.
        if (!sessionMetadata.leaseId.equals(candidate.leaseId) || !sessionMetadata.nativeId.equals(candidate.nativeId) || !snapshotId.equals(candidate.snapshotId)) {
            throw new SecurityException("HSJC Peer candidate 会话绑定不匹配");
        }
        // A candidate may not fall back to an older material generation or swap material within the same one.
        if (sessionMetadata.isUsable() && (!candidate.isUsable() || candidate.materialSeq < materialSeq || (candidate.materialSeq == materialSeq && (!startupSha256.equals(candidate.startupSha256) || !brkSha256.equals(candidate.brkSha256))))) {
            throw new SecurityException("HSJC Peer candidate 材料代次回退");
        }
        PeerUpdateResult updatedResult = new PeerUpdateResult(payload, candidate, historyHelper, true, registered);
        // Rechecked after all parsing, so a worker or session switch during the request still
        // fails instead of returning.
        SessionManager.checkSession(generation, deviceSession);
        if (SessionManager.broker != sessionMetadata) {
            throw new SecurityException("HSJC Worker 已切换");
        }
        return updatedResult;
    }

    /**
     * Swaps in the replacement only if the given worker is still installed, and lists the old one
     * in stoppingBrokers in the same monitor block so code holding the monitor never sees the new
     * broker without the old one listed.
     */
    public void replaceWorker(SessionMetadata sessionMetadata, SessionMetadata replacement) {
        synchronized (SessionManager.monitor) {
            if (SessionManager.broker != sessionMetadata) {
                return;
            }
            SessionManager.stoppingBrokers.add(sessionMetadata);
            SessionManager.broker = replacement;
        }
    }
}
