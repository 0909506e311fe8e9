// Stand-in for an R8-merged analytics event (R8 name v0.q_2): kind 4 is onVideoCodecError with the event time and the error; 0 the player error of a timed-out release; -1 onAudioAttributesChanged.
package v0;

public class q_2 implements n0.k_2 {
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
        if (this.kind == 0 && this.eventTime == null && listener instanceof k0.S_2) {
            k0.N_2 error = new k0.N_2("Player release timed out.", null, 1003);
            ((k0.S_2) listener).W(error);
            ((k0.S_2) listener).z(error);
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
