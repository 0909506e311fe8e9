package exec;

import java.util.concurrent.ExecutorService;

/**
 * The executor the searches of one screen run on.
 */
public final class TaskPool {
    public final ExecutorService executor;

    public TaskPool(ExecutorService executor) {
        this.executor = executor;
    }
}
