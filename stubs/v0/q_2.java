// Stand-in for an R8-merged analytics event (R8 name v0.q_2): kind 4 is onVideoCodecError with the event time and the error; 0 the player error of a timed-out release; -1 onAudioAttributesChanged.
package v0;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;

public class q_2 implements ListenerSet.Event {
    public final w0.EventTime eventTime;
    public final Object value;
    public final int kind;

    public q_2(w0.EventTime eventTime, Object value, int kind) {
        this.eventTime = eventTime;
        this.value = value;
        this.kind = kind;
    }

    // kind -1: onAudioAttributesChanged (no listener of the app takes it)
    public q_2() {
        this(null, null, -1);
    }

    // kind 0: the release timed out (onPlayerError)
    public q_2(int kind) {
        this(null, null, kind);
    }

    public q_2(w0.EventTime eventTime, Object value) {
        this(eventTime, value, 0);
    }

    @Override
    public void invoke(Object listener) {
        if (this.kind == 0 && this.eventTime == null && listener instanceof k0.Listener) {
            PlaybackException error = new PlaybackException("Player release timed out.", null, 1003);
            ((k0.Listener) listener).onPlayerErrorChanged(error);
            ((k0.Listener) listener).onPlayerError(error);
            return;
        }
        if (this.kind == 4 && listener instanceof w0.AnalyticsListener) {
            ((w0.AnalyticsListener) listener).onVideoCodecError(this.eventTime, (Exception) this.value);
        }
        if (listener instanceof w0.DefaultAnalyticsCollector.Listener) {
            ((w0.DefaultAnalyticsCollector.Listener) listener).onEvent(this.eventTime, this.kind, this.value);
        }
    }
}
