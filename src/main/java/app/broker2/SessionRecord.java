/*
 * Immutable pair of a generation number and the session activated under it, handed to
 * ChannelSnapshot.setSession.
 */
package app.broker2;

import app.auth.SessionState;

public final class SessionRecord {
    public final long generation;
    public final SessionState session;

    public SessionRecord(long generation, SessionState session) {
        this.generation = generation;
        this.session = session;
    }
}
