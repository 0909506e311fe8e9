package app.exec;

/**
 * Settings of a worker thread: strictNetwork forbids network access on it, errorHandler receives
 * what its work throws.
 */
public final class WorkerConfig {

    public final boolean strictNetwork;
    public final ErrorHandler errorHandler;

    public WorkerConfig(boolean strictNetwork, ErrorHandler errorHandler) {
        this.strictNetwork = strictNetwork;
        this.errorHandler = errorHandler;
    }

    public interface ErrorHandler {
        void handle(Throwable throwable);
    }
}
