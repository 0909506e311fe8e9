/*
 * Tracks at most one outstanding RetryRequest and decides when the next refresh or cooldown
 * request is due and how long to wait after a failure. createRequest builds a request and stores
 * it as pending. Each outcome method first checks through isCurrent that the scheduler is active
 * and that the request is the same pending object with the same generation, so results of
 * superseded or invalidated requests are ignored. On success it clears pending, which lets a new
 * request be created. computeRetryDelay answers only while nothing is pending and backs off
 * through DELAY_MS by attempt number. Every instance method that changes state is synchronized on
 * the instance.
 */
package app.channel;

public final class PeerRetryScheduler {
    /**
     * Backoff ladder of 30 s, 1 min, 2 min and 5 min; attempt numbers are clamped onto these four
     * entries.
     */
    public static final long[] DELAY_MS = {30000L, 60000L, 120000L, 300000L};
    public boolean active;
    public long generation;
    public RetryRequest pending;
    public int failureCount;
    public boolean suppressed;
    public long lastSyncTime;
    public boolean needsRefresh;
    public boolean cooldownActive;
    /**
     * cooldownRemaining treats Long.MIN_VALUE here as no cooldown start recorded.
     */
    public long cooldownStart;
    public long requestCount;

    // Keeps the delay at least 30 s short of the remaining time, or halves it when that is too short.
    public static long delayForRemaining(long delay, long remaining) {
        // -1 signals that no time is left to schedule anything.
        if (remaining <= 0) {
            return -1L;
        }
        long limit = remaining - 30000;
        if (limit <= 0) {
            // Example: remaining 20000 gives limit -10000, so the result is 10000; remaining 1
            // still yields 1 ms, never 0.
            return Math.max(1L, remaining / 2);
        }
        // Example: delay 120000 with remaining 100000 is capped to 70000; a negative delay becomes
        // 0.
        return Math.min(Math.max(0L, delay), limit);
    }

    /**
     * Milliseconds left in a fixed 60 s window from cooldownStart; a clock that moved backwards
     * counts as fully elapsed. Example: start 1000 and now 21000 give 40000.
     */
    public final long cooldownRemaining(long now) {
        long start = this.cooldownStart;
        if (start == Long.MIN_VALUE) {
            return 0L;
        }
        return Math.max(0L, 60000 - ((now < start ? Long.MAX_VALUE : now - start)));
    }

    public final synchronized boolean acceptSuccess(RetryRequest retryRequest) {
        if (!isCurrent(retryRequest)) {
            return false;
        }
        this.pending = null;
        this.needsRefresh = true;
        this.failureCount = 0;
        return true;
    }

    /**
     * Returns the new failure count capped at 4, or 0 for a stale request; it also sets
     * needsRefresh, so the next request asks for a refresh.
     */
    public final synchronized int recordFailure(RetryRequest retryRequest) {
        if (!isCurrent(retryRequest)) {
            return 0;
        }
        this.pending = null;
        this.needsRefresh = true;
        int count = Math.min(this.failureCount + 1, 4);
        this.failureCount = count;
        return count;
    }

    /**
     * A refresh-requesting request counts as done only if it was refreshed, unless retryNow is
     * set, and a suppressed request needs acceptSuppressed; otherwise pending stays set and false
     * is returned.
     */
    public final synchronized boolean applyResult(RetryRequest retryRequest, long syncTime, boolean acceptSuppressed, boolean refreshed, boolean suppressed) {
        if (!isCurrent(retryRequest)) {
            return false;
        }
        boolean refreshRequested = retryRequest.refreshRequested;
        if (refreshRequested && !refreshed && !retryRequest.retryNow) {
            return false;
        }
        if (retryRequest.suppressedRequest && !acceptSuppressed) {
            return false;
        }
        this.pending = null;
        this.failureCount = 0;
        this.suppressed = suppressed;
        // lastSyncTime and needsRefresh change only when a refresh was both asked for and done.
        if (refreshRequested && refreshed) {
            this.lastSyncTime = syncTime;
            this.needsRefresh = false;
        }
        // Ends the cooldown only if markPending has not bumped requestCount since this request was
        // created, so a newer cooldown demand is not lost.
        if (retryRequest.cooldownHit && retryRequest.requestCount == this.requestCount) {
            this.cooldownActive = false;
        }
        return true;
    }

    /**
     * Bumping generation makes every request created before this call fail isCurrent, and
     * createRequest returns null until active is set true again.
     */
    public final synchronized void invalidate(RetryRequest retryRequest) {
        if (!isCurrent(retryRequest)) {
            return;
        }
        this.pending = null;
        this.active = false;
        this.generation++;
    }

    /**
     * Same counting as recordFailure, but needsRefresh is left as it is.
     */
    public final synchronized int recordRetry(RetryRequest retryRequest) {
        if (!isCurrent(retryRequest)) {
            return 0;
        }
        this.pending = null;
        int count = Math.min(this.failureCount + 1, 4);
        this.failureCount = count;
        return count;
    }

    /**
     * Compares by identity, so an equal but different request object is not current.
     */
    public final synchronized boolean isCurrent(RetryRequest retryRequest) {
        return this.active && this.pending == retryRequest && retryRequest.generation == this.generation;
    }

    public final synchronized long computeRetryDelay(int attempt, int jitterPermille, long now, long remaining) {
        boolean cooldown;
        int index;
        if (this.active && this.pending == null) {
            if (remaining <= 0) {
                return -1L;
            }
            // Attempt 1 maps to index 0; attempts below 1 or above 4 clamp to the first or last
            // entry.
            index = Math.max(0, Math.min(attempt - 1, 3));
            cooldown = this.cooldownActive;
        } else {
            return -1L;
        }
        // Scales the base delay to 80..100 % depending on the jitter.
        long jitterPart = (Math.max(0, Math.min(jitterPermille, 1000)) * 200L) / 1000L;
        // Example: attempt 2 with jitter 500 gives 100 + 800 = 900, so 900 * 60000 / 1000 = 54000
        // ms.
        long delay = (jitterPart + 800L) * DELAY_MS[index] / 1000L;
        // During a cooldown the wait is at least the cooldown's remaining time, and the result is
        // then capped against remaining.
        return delayForRemaining((cooldown ? Math.max(delay, cooldownRemaining(now)) : delay), remaining);
    }

    /**
     * Asks for a cooldown and bumps requestCount; returns the remaining cooldown only when nothing
     * is pending, and -1 when something is pending or the scheduler is inactive.
     */
    public final synchronized long markPending(long now) {
        if (this.active) {
            this.cooldownActive = true;
            this.requestCount++;
            if (this.pending == null) {
                return cooldownRemaining(now);
            }
            return -1L;
        }
        return -1L;
    }

    public final synchronized RetryRequest createRequest(long now, long remaining) {
        boolean refreshRequested;
        int priority;
        if (this.active) {
            if (this.pending == null && remaining > 0) {
                // A cooldown request is due only once the previous 60 s window has fully run out.
                boolean cooldownDue = this.cooldownActive && cooldownRemaining(now) == 0;
                if (this.needsRefresh) {
                    refreshRequested = true;
                } else {
                    refreshRequested = false;
                    if (!this.suppressed) {
                        long lastSync = this.lastSyncTime;
                        // With no forced refresh and no suppression, a refresh is asked for once
                        // 10 minutes have passed since lastSyncTime (or the clock went backwards),
                        // or when 5 minutes or less remain.
                        if ((now >= lastSync ? now - lastSync : Long.MAX_VALUE) >= 600000 || remaining <= 300000) {
                            refreshRequested = true;
                        }
                    }
                }
                boolean requested = cooldownDue || refreshRequested;
                if (requested) {
                    // A cooldown request outranks a plain refresh (8 versus 5), and 0 means
                    // nothing was requested.
                    priority = cooldownDue ? 8 : 5;
                } else {
                    priority = 0;
                }
                boolean cooldownOnly = cooldownDue && !refreshRequested;
                if (cooldownDue) {
                    // Starting a cooldown request restarts the 60 s window, so cooldownRemaining
                    // reads 60000 right after.
                    this.cooldownStart = now;
                }
                // The request carries the current generation and requestCount, so isCurrent and
                // applyResult can tell later whether it is stale.
                RetryRequest request = new RetryRequest(this.generation, this.requestCount, requested, cooldownOnly, cooldownDue, this.suppressed, priority);
                this.pending = request;
                return request;
            }
        }
        // Null when the scheduler is inactive, a request is already pending, or no time remains.
        return null;
    }
}
