package app.store;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread. Each task goes into a slot: a task still
 * waiting in a slot is replaced by the next one submitted to it, so only the latest runs.
 */
public class TaskQueue {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Map<Integer, Runnable> pending = new HashMap<>();

    public void submit(int slot, Runnable task) {
        synchronized (this.pending) {
            boolean queued = this.pending.containsKey(slot);
            this.pending.put(slot, task);
            if (queued) return;
        }
        this.executor.execute(() -> {
            Runnable latest;
            synchronized (this.pending) {
                latest = this.pending.remove(slot);
            }
            if (latest != null) latest.run();
        });
    }
}
