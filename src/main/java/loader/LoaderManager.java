package loader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * Keeps the loads started for the current player; stop cancels those still running once the
 * player is released.
 */
public final class LoaderManager {
    public static final LoaderManager instance = new LoaderManager();
    public final List<Future<?>> running = new CopyOnWriteArrayList<>();

    public void stop() {
        for (Future<?> future : this.running) future.cancel(true);
        this.running.clear();
    }
}
