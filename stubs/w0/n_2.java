// Stand-in for media3's DefaultAnalyticsCollector (R8 name w0.n_2): only the members the app calls; events go to the registered listeners.
package w0;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public class n_2 {

    /** An analytics listener of the stand-in: the event time, the event kind and its value. */
    public interface Listener {
        void onEvent(a_2 eventTime, int kind, Object value);
    }

    /** The collector's listener set: c adds, h removes. */
    public final class Listeners {
        public void c(Object listener) {
            n_2.this.listeners.add(listener);
        }

        public void h(Object listener) {
            n_2.this.listeners.remove(listener);
        }
    }

    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
    public final Listeners o = new Listeners();
    // the collector's handler
    public final n0.SystemHandlerWrapper q = new n0.SystemHandlerWrapper(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()));
    public int windowIndex;
    public k0.Timeline timeline;

    // generateCurrentPlayerMediaPeriodEventTime
    public a_2 t() {
        return new a_2(SystemClock.elapsedRealtime(), this.timeline, this.windowIndex);
    }

    // sendEvent
    public void G(a_2 eventTime, int eventFlag, ListenerSet.Event event) {
        for (Object listener : this.listeners) {
            event.invoke(listener);
        }
    }
}
