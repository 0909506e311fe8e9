package app.cache;

import app.common.ValueHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Remembers, per cache key, the newest epoch a resolver reported. store, counter and the
 * snapshot taken for an UpdateTask change together under lock; the tasks run on executor.
 */
public final class CacheManager {

    public static final CacheManager INSTANCE = new CacheManager();

    public final Object lock = new Object();
    public final Store store = new Store();
    public final ValueHolder counter = new ValueHolder();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile long published;

    private CacheManager() {
        this.counter.value = new AtomicLong();
    }

    public static final class Store {

        private final Map<String, Long> epochs = new HashMap<>();
        private long current;

        /**
         * Stores epoch for key when it is newer than the one held; false when nothing changed.
         * current() is the newest epoch stored for any key.
         */
        public boolean update(long epoch, String key) {
            Long held = this.epochs.get(key);
            if (held != null && held >= epoch) {
                return false;
            }
            this.epochs.put(key, epoch);
            this.current = Math.max(this.current, epoch);
            return true;
        }

        public long current() {
            return this.current;
        }
    }
}
