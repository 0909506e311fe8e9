/*
 * Packs a target object, a long argument and a kind selector into one Runnable, so several
 * unrelated deferred jobs can be posted through a single type. run() casts target according to
 * kind: 0 seeks a VideoPlayer to arg, 1 health-checks the WorkerManager session whose sequence is
 * arg, 2 invalidates broker state at time arg under SessionManager's lock, and any other kind
 * sends an audio-position analytics event. The caller must pair each kind with a target of the
 * matching type, or the cast throws ClassCastException.
 */
package app.resolve;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.broker2.SessionManager;
import app.broker2.SessionMetadata;
import app.channel.Helpers;
import app.channel.WorkerManager;
import app.channel.WorkerSnapshot;

import java.util.Locale;

import R0.EventDispatcher;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object target;
    public final long arg;

    /**
     * Argument order differs from field order: target and arg come first, and kind comes last.
     */
    public DispatchTask(final Object target, final long arg, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            final VideoPlayer videoPlayer = (VideoPlayer)this.target;
            videoPlayer.seekTo(this.arg);
            break;
        case 1:
            final WorkerManager manager = (WorkerManager)this.target;
            final long sequence = this.arg;
            // Everything from the snapshot to the eviction runs under manager.lock, so other
            // holders of that lock cannot swap the session between the staleness test and evict().
            // The early return below also releases the lock.
            synchronized (manager.lock) {
                final WorkerSnapshot session = manager.snapshot();
                // Only the current, active session is checked
                if (session.sequence != sequence || session.worker == null || session.peersUpdated || !session.active) {
                    return;
                }
                final String key = WorkerManager.keyFor(sequence);
                final String token = WorkerManager.urlFor(sequence);
                // Only whether a token exists is passed on, not its value. elapsedRealtime
                // supplies a monotonic timestamp that wall-clock changes do not move.
                final int status = manager.healthMonitor.check(sequence, session.worker.nativeId, key, !TextUtils.isEmpty(token), SystemClock.elapsedRealtime());
                // Any status other than 1 counts as a failed check: the key is logged as a warning
                // and the session is evicted.
                if (status != 1) {
                    Log.w(WorkerManager.currentTag(), key);
                    Helpers.healthStateName(status);
                    Helpers.healthStateName(status).toLowerCase(Locale.US);
                    manager.evict(session);
                }
            }
            break;
        case 2:
            final SessionMetadata sessionMetadata = (SessionMetadata)this.target;
            final long elapsedRealtime = this.arg;
            // The unlock sits in finally, so an exception from invalidateBroker cannot leave
            // stateLock held.
            SessionManager.stateLock.lock();
            try {
                SessionManager.invalidateBroker(elapsedRealtime, sessionMetadata);
            } finally {
                SessionManager.stateLock.unlock();
            }
            break;
        default:
            final EventDispatcher component = (EventDispatcher)this.target;
            // Any other kind posts EVENT_AUDIO_POSITION_ADVANCING carrying arg.
            final w0.DefaultAnalyticsCollector dispatcher = component.listener.player.analyticsCollector;
            final w0.EventTime event = dispatcher.generateCurrentPlayerMediaPeriodEventTime();
            dispatcher.sendEvent(event, AnalyticsListener.EVENT_AUDIO_POSITION_ADVANCING, new v0.q_2(event, this.arg));
            break;
        }
    }
}
