package app.jobs;

import app.cache.CacheManager;

/**
 * Publishes a store snapshot of the cache. A snapshot older than the one already published is
 * dropped, so tasks that run out of order never move it back.
 */
public final class UpdateTask implements Runnable {

    public final CacheManager cache;
    public final long current;

    public UpdateTask(CacheManager cache, long current) {
        this.cache = cache;
        this.current = current;
    }

    @Override
    public void run() {
        synchronized (this.cache.lock) {
            if (this.current > this.cache.published) {
                this.cache.published = this.current;
            }
        }
    }
}
