package app.channel;

/**
 * One peer-status request of PeerRetryScheduler: the scheduler generation and request count it was
 * made at, whether it asks for a refresh, whether it is only a due cooldown poll (retryNow), whether
 * a cooldown was due, whether suppressed answers are expected, and its priority (8 cooldown, 5
 * refresh, 0 nothing due).
 */
public final class RetryRequest {
    public final long generation;
    public final long requestCount;
    public final boolean refreshRequested;
    public final boolean retryNow;
    public final boolean cooldownHit;
    public final boolean suppressedRequest;
    public final int priority;

    public RetryRequest(long generation, long requestCount, boolean refreshRequested, boolean retryNow, boolean cooldownHit, boolean suppressedRequest, int priority) {
        this.generation = generation;
        this.requestCount = requestCount;
        this.refreshRequested = refreshRequested;
        this.retryNow = retryNow;
        this.cooldownHit = cooldownHit;
        this.suppressedRequest = suppressedRequest;
        this.priority = priority;
    }
}
