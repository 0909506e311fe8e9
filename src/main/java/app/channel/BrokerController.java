package app.channel;

import app.broker.DispatchTask;
import app.broker2.SessionManager;
import app.broker2.SessionMetadata;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.vstc.NativeVstc;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Drives the native VSTC worker for the vstc:// channel being played: the broker's startup
 * material (ChannelSnapshot.resolveStream) goes to the worker, the worker's loopback playlist is
 * published in ProxyWorker and the peer is registered. The player's release stops the peer
 * (broker.DispatchTask kind 2) and the worker. The worker id is its native handle.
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
                SessionManager.startBroker(metadata, "worker_failed");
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
            return local;
        }
    }

    /** The player released the channel: the peer is stopped at the broker, then the worker. */
    public void release() {
        long generation;
        synchronized (this.generationLock) {
            generation = this.generations.current;
        }
        App.execute(new DispatchTask(this, generation));
    }

    /**
     * Takes the running worker out of the controller (callers hold snapshotLock): the snapshot
     * holds its handle, metadata and whether it was active, and the proxy stops publishing it.
     */
    public WorkerSnapshot takeSnapshot() {
        SessionMetadata metadata = this.worker;
        WorkerSnapshot snapshot = new WorkerSnapshot(this.handle, metadata, metadata == null ? "" : metadata.leaseId,
                metadata == null ? "" : metadata.peerGeneration, false, false, this.active, metadata == null ? 0L : metadata.expiresAt);
        this.worker = null;
        this.handle = 0L;
        this.active = false;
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
