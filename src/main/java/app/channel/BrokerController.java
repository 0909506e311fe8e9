package app.channel;

import app.broker.DispatchTask;
import app.broker.NamedThreadFactory;
import app.broker2.MaterialRefreshException;
import app.broker2.PeerUpdateResult;
import app.broker2.SessionManager;
import app.broker2.SessionMetadata;

import android.os.SystemClock;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.vstc.NativeVstc;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Drives the native VSTC worker for the vstc:// channel being played: the broker's startup
 * material (ChannelSnapshot.resolveStream) goes to the worker, the worker's loopback playlist is
 * published in ProxyWorker and the peer is registered. The player's release stops the peer
 * (broker.DispatchTask kind 2) and the worker. The worker id is its native handle. While a worker
 * runs, a heartbeat reports its statistics (/v1/peer_status) and takes the broker's lease renewals,
 * timed by PeerRetryScheduler; a watchdog checks the worker (WorkerManager).
 */
public final class BrokerController {

    public static final BrokerController INSTANCE = new BrokerController();

    public final Object stateLock = new Object();
    public final Object generationLock = new Object();
    public final Object snapshotLock = new Object();
    public final Generations generations = new Generations();
    public final Counters counters = new Counters();
    public SessionMetadata worker;
    public long handle;
    public boolean active;
    public final PeerRetryScheduler scheduler = new PeerRetryScheduler();
    public final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(2));
    public final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(3));
    /** The delay of the heartbeat scheduled last, in ms (-1: none). */
    public volatile long nextHeartbeatMs = -1L;

    /** The generation of the running worker; the tag names what it serves ("" for the player). */
    public static final class Generations {
        public long current;
        public String tag = "";

        public boolean matches(long generation, String tag) {
            return generation == this.current && this.tag.equals(tag);
        }
    }

    public static final class Counters {
        public final AtomicLong startCount = new AtomicLong();
        public final AtomicLong releaseCount = new AtomicLong();
    }

    /** Starts or switches to the channel of a vstc:// URL and returns the URL the player opens. */
    public String start(String url) throws Exception {
        String nativeId = ChannelSnapshot.nativeIdFromUri(url);
        if (nativeId.isEmpty()) throw new IllegalArgumentException("频道 ID 无效");
        synchronized (this.stateLock) {
            SessionMetadata current = SessionManager.broker;
            long previous = this.handle;
            // The running worker's statistics go with a switch as previous_statistics.
            String statistics = previous > 0L ? NativeVstc.nativeStatistics(previous) : "";
            String startup = ChannelSnapshot.resolveStream(nativeId, current, statistics);
            if (startup.isEmpty()) throw new IOException("HSJC 频道未授权");
            SessionMetadata metadata = SessionMetadata.parse(startup);
            if (!SessionManager.replaceBroker(metadata)) throw new IOException("HSJC 上一频道仍在停止");
            long next = NativeVstc.nativeStart(startup);
            if (next <= 0L) {
                SessionManager.stopBroker(metadata, "worker_failed");
                throw new IOException("HSJC Worker 启动失败");
            }
            if (previous > 0L) release(previous);
            String local = NativeVstc.nativeUrl(next);
            long generation;
            synchronized (this.generationLock) {
                generation = ++this.generations.current;
                this.counters.startCount.incrementAndGet();
            }
            synchronized (this.snapshotLock) {
                this.worker = metadata;
                this.handle = next;
                this.active = true;
            }
            ProxyWorker proxy = ProxyWorker.INSTANCE;
            synchronized (proxy.lock) {
                proxy.generation = generation;
                proxy.session = metadata;
                proxy.url = local;
                proxy.segment = "";
            }
            SessionManager.postBrokerEvent(metadata, NativeVstc.nativeStatistics(next));
            long generationNow;
            synchronized (this.scheduler) {
                this.scheduler.generation++;
                this.scheduler.active = true;
                this.scheduler.pending = null;
                this.scheduler.failureCount = 0;
                this.scheduler.needsRefresh = false;
                this.scheduler.lastSyncTime = SystemClock.elapsedRealtime();
                this.scheduler.cooldownStart = Long.MIN_VALUE;
                generationNow = this.scheduler.generation;
            }
            schedule(generationNow, 1);
            this.watchdog.schedule(() -> watch(next), 10L, TimeUnit.SECONDS);
            return local;
        }
    }

    /** Schedules the next heartbeat of this scheduler generation after the delay of that attempt. */
    private void schedule(long generation, int attempt) {
        SessionMetadata metadata = SessionManager.broker;
        long remaining = metadata == null ? 0L : metadata.expiresAt * 1000L - System.currentTimeMillis();
        long delay = this.scheduler.computeRetryDelay(attempt, ThreadLocalRandom.current().nextInt(1001), SystemClock.elapsedRealtime(), remaining);
        this.nextHeartbeatMs = delay;
        if (delay < 0L) return;
        this.heartbeat.schedule(() -> {
            synchronized (this.scheduler) {
                if (this.scheduler.generation != generation) return;
            }
            try {
                heartbeat();
            } catch (Exception ignored) {
                // A failure was counted and the retry scheduled, or the worker was given up.
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * One heartbeat of the running peer: its statistics go to the broker, which may renew the
     * lease or send new material; the worker then runs on the renewed metadata. A failure is
     * retried later, a security failure or a material conflict gives the worker up.
     */
    public PeerUpdateResult heartbeat() throws Exception {
        SessionMetadata metadata = SessionManager.broker;
        long handle = this.handle;
        if (metadata == null || handle <= 0L) return null;
        long now = SystemClock.elapsedRealtime();
        long remaining = metadata.expiresAt * 1000L - System.currentTimeMillis();
        RetryRequest request = this.scheduler.createRequest(now, remaining);
        if (request == null) return null;
        PeerUpdateResult result;
        try {
            result = PeerStatusFetcher.defaultFetcher.fetchPeerStatus(metadata, NativeVstc.nativeStatistics(handle), request.refreshRequested ? 5 : 0, true);
        } catch (Exception e) {
            if (e instanceof SecurityException || e instanceof MaterialRefreshException) {
                this.scheduler.invalidate(request);
                PeerStatusFetcher.peerFetcher.refreshWorker(metadata);
            } else {
                schedule(request.generation, this.scheduler.recordFailure(request));
            }
            throw e;
        }
        SessionMetadata next = result.renewal != null ? (SessionMetadata) result.renewal.second : result.candidateMetadata;
        if (next != metadata) {
            PeerStatusFetcher.leaseFetcher.replaceWorker(metadata, next);
            synchronized (this.snapshotLock) {
                if (this.worker == metadata) this.worker = next;
            }
        }
        if (this.scheduler.applyResult(request, now, true, request.refreshRequested, false)) schedule(request.generation, 1);
        return result;
    }

    /** The watchdog round of the worker with that id; it repeats while that worker runs. */
    private void watch(long handle) {
        synchronized (this.snapshotLock) {
            if (this.handle != handle) return;
        }
        new app.resolve.DispatchTask(WorkerManager.INSTANCE, handle, 1).run();
        synchronized (this.snapshotLock) {
            if (this.handle != handle) return;
        }
        this.watchdog.schedule(() -> watch(handle), 10L, TimeUnit.SECONDS);
    }

    /** The player released the channel: the peer is stopped at the broker, then the worker. */
    public void release() {
        long generation;
        synchronized (this.generationLock) {
            generation = this.generations.current;
        }
        App.execute(new DispatchTask(this, generation));
    }

    /** The running worker, left in place: sequence is its id, active its active flag. */
    public WorkerSnapshot snapshot() {
        SessionMetadata metadata = this.worker;
        return new WorkerSnapshot(this.handle, metadata, metadata == null ? "" : metadata.leaseId,
                metadata == null ? "" : metadata.peerGeneration, false, false, this.active, metadata == null ? 0L : metadata.expiresAt);
    }

    /**
     * Takes the running worker out of the controller (callers hold snapshotLock): the snapshot
     * holds its handle, metadata and whether it was active, and the proxy stops publishing it.
     */
    public WorkerSnapshot takeSnapshot() {
        WorkerSnapshot snapshot = snapshot();
        this.worker = null;
        this.handle = 0L;
        this.active = false;
        synchronized (this.scheduler) {
            this.scheduler.active = false;
            this.scheduler.generation++;
        }
        ProxyWorker proxy = ProxyWorker.INSTANCE;
        synchronized (proxy.lock) {
            proxy.generation = 0L;
            proxy.session = null;
            proxy.url = "";
            proxy.segment = "";
        }
        return snapshot;
    }

    /** Stops the native worker with that id. */
    public static void release(long id) {
        NativeVstc.nativeStop(id);
    }
}
