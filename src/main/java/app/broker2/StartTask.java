/*
 * Deferred launch that, when run, turns a queued start into a PlaybackStartTask. It does so only
 * if it is still the exact pending start for the current generation, session and sequence in phase
 * 3. The check and the state update happen under SessionManager.monitor, and the playback task is
 * queued after the lock is released.
 */
package app.broker2;

import app.auth.AuthManager;
import app.auth.SessionState;
import app.launch.LaunchRequest;
import app.playback.PlaybackStartTask;

import com.tornerix.android.tv.App;

public final class StartTask implements Runnable {
    public final long generation;
    public final SessionState session;

    public final long sequence;
    public final int attempt;

    public StartTask(long generation, SessionState session, long sequence, int attempt) {
        this.generation = generation;
        this.session = session;
        this.sequence = sequence;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        LaunchRequest start = null;
        synchronized (SessionManager.monitor) {
            // The identity check against pendingStart means a task cleared by advanceGeneration or
            // claimLaunch, or replaced by a newer start, does nothing.
            if (SessionManager.pendingStart == this
                    && SessionManager.state == 3
                    && SessionManager.sequence == this.sequence
                    && SessionManager.generationCounter.get() == generation
                    && SessionManager.activeSession == session
                    && AuthManager.isCurrentDevice(session)) {
                SessionManager.pendingStart = null;
                SessionManager.state = 2;
                // The bumped sequence invalidates anything tagged with the old one and is carried
                // by the new playback task.
                long next = ++SessionManager.sequence;
                start = new LaunchRequest(generation, session, next, attempt, null);
            }
        }

        if (start != null) {
            App.executeSerial(new PlaybackStartTask(start.generation, start.session, start.sequence, start.attempt));
        }
    }
}
