// Stand-in for an R8-merged analytics event (R8 name w0.f_2): kind 1 is onVideoDecoderReleased with the event time and the decoder name.
package w0;

import androidx.media3.common.util.ListenerSet;

public class f_2 implements ListenerSet.Event {
    public final EventTime eventTime;
    public final Object value;
    public final int kind;

    public f_2(EventTime eventTime, Object value, int kind) {
        this.eventTime = eventTime;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (listener instanceof DefaultAnalyticsCollector.Listener) {
            ((DefaultAnalyticsCollector.Listener) listener).onEvent(this.eventTime, this.kind, this.value);
        }
    }
}
