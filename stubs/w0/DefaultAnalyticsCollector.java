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
    public final n0.SystemHandlerWrapper handler = new n0.SystemHandlerWrapper(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()));
    public int windowIndex;
    public k0.Timeline timeline;

    public EventTime generateCurrentPlayerMediaPeriodEventTime() {
        return new EventTime(SystemClock.elapsedRealtime(), this.timeline, this.windowIndex);
    }

    public void sendEvent(EventTime eventTime, int eventFlag, androidx.media3.common.util.ListenerSet.Event event) {
        for (Object listener : this.listeners) {
            event.invoke(listener);
        }
    }
}
