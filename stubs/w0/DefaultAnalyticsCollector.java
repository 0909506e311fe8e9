// Stand-in for media3's DefaultAnalyticsCollector: only the members the app calls; events go to the registered listeners.
package w0;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultAnalyticsCollector {

    /** An analytics listener of the stand-in: the event time, the event kind and its value. */
    public interface Listener {
        void onEvent(EventTime eventTime, int kind, Object value);
    }

    /** The collector's listener set. */
    public final class ListenerSet {
        public void add(Object listener) {
            DefaultAnalyticsCollector.this.listeners.add(listener);
        }

        public void remove(Object listener) {
            DefaultAnalyticsCollector.this.listeners.remove(listener);
        }
    }

    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
    public final ListenerSet listenerSet = new ListenerSet();
    public final n0.t_2 handler = new n0.t_2(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()));
    public int windowIndex;
    public k0.Z_2 timeline;

    public EventTime generateCurrentPlayerMediaPeriodEventTime() {
        return new EventTime(SystemClock.elapsedRealtime(), this.timeline, this.windowIndex);
    }

    public void sendEvent(EventTime eventTime, int eventFlag, n0.k_2 event) {
        for (Object listener : this.listeners) {
            event.invoke(listener);
        }
    }
}
