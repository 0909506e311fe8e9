/*
 * A single-method callback that is handed a SessionState.
 */
package app.live.callback;

import app.auth.SessionState;

public interface SessionListener {

    void onSession(SessionState state);
}
