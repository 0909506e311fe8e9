package app.session;

import app.auth.SessionToken;

/**
 * Owner of the current SessionToken; DispatchRunnable kind 13 runs an action only while a holder
 * still carries this token's serial.
 */
public final class SessionOwner {
    public final SessionToken token = new SessionToken();
}
