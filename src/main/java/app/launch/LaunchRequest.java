package app.launch;

import app.auth.SessionState;

/**
 * A claimed catalogue start: the (generation, sequence) token it runs under, the session, the
 * attempt number and the deferred start it replaces, if any.
 */
public final class LaunchRequest {
    public final long generation;
    public final SessionState session;
    public final long sequence;
    public final int attempt;
    public final Runnable pendingTask;

    public LaunchRequest(long generation, SessionState session, long sequence, int attempt, Runnable pendingTask) {
        this.generation = generation;
        this.session = session;
        this.sequence = sequence;
        this.attempt = attempt;
        this.pendingTask = pendingTask;
    }
}
