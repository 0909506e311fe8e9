package app.session;

import app.auth.SequenceGuard;
import app.auth.SessionState;

/**
 * A play authorization request: the guard taken when it was made, the member token and the device
 * state to send. Run by TaskRunnable kind 6.
 */
public final class SessionTask {
    public final SequenceGuard session;
    public final String token;
    public final SessionState device;
    public final int variant;

    public SessionTask(SequenceGuard session, String token, SessionState device, int variant) {
        this.session = session;
        this.token = token;
        this.device = device;
        this.variant = variant;
    }
}
