package app.channel;

import com.tornerix.android.tv.vstc.NativeVstc;

/**
 * The watchdog of the running VSTC worker (resolve.DispatchTask kind 1 checks it): a worker that no
 * longer serves its loopback playlist, or serves without progress for a minute, is evicted, which
 * releases it the way the player does. Its lock is the controller's snapshot lock.
 */
public final class WorkerManager {

    public static final WorkerManager INSTANCE = new WorkerManager();

    public final Object lock = BrokerController.INSTANCE.snapshotLock;
    public final HealthMonitor healthMonitor = new HealthMonitor();

    /** The running worker, left in place (BrokerController.snapshot). */
    public WorkerSnapshot snapshot() {
        return BrokerController.INSTANCE.snapshot();
    }

    public static String keyFor(long sequence) {
        return "vstc-worker-" + sequence;
    }

    /** The loopback URL the worker with that id serves, "" once it stopped. */
    public static String urlFor(long sequence) {
        return NativeVstc.nativeUrl(sequence);
    }

    public static String currentTag() {
        return "VSTC";
    }

    public void evict(WorkerSnapshot snapshot) {
        BrokerController.INSTANCE.release();
    }

    /** Health states as Helpers.healthStateName names them: 1 healthy, 2 terminal, 3 stalled. */
    public static final class HealthMonitor {
        public long sequence;
        public String progress = "";
        public long progressAt;

        public synchronized int check(long sequence, String nativeId, String key, boolean serving, long now) {
            if (!serving) return 2;
            String statistics = NativeVstc.nativeStatistics(sequence);
            if (sequence != this.sequence || !statistics.equals(this.progress)) {
                this.sequence = sequence;
                this.progress = statistics;
                this.progressAt = now;
            }
            return now - this.progressAt > 60000L ? 3 : 1;
        }
    }
}
