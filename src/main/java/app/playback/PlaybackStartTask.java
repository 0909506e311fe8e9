package app.playback;

import app.auth.SessionState;
import app.broker2.AuthToken;
import app.broker2.BrokerProtocol;
import app.broker2.SessionManager;

/**
 * Fetches the channel catalogue for a session and installs it. A failed attempt leaves the
 * session waiting for a start (state 3) with its attempt count, unless the token was replaced.
 */
public final class PlaybackStartTask implements Runnable {
    public final long generation;
    public final SessionState session;
    public final long sequence;
    public final int attempt;

    public PlaybackStartTask(long generation, SessionState session, long sequence, int attempt) {
        this.generation = generation;
        this.session = session;
        this.sequence = sequence;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        try {
            SessionManager.requireCurrent(this.generation, this.session, this.sequence);
            AuthToken auth = BrokerProtocol.bootstrap(this.session);
            SessionManager.commit(auth, this.generation, this.session, this.sequence);
        } catch (Throwable e) {
            synchronized (SessionManager.monitor) {
                if (SessionManager.matches(this.generation, this.session, this.sequence)) {
                    SessionManager.state = 3;
                    SessionManager.attemptCount = this.attempt + 1;
                }
            }
        }
    }
}
