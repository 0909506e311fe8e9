// Stand-in for media3 DefaultAnalyticsCollector: stamps events and hands them to its analytics listeners.
package media.analytics;

import android.os.SystemClock;

import media.events.CancelListener;

import java.util.ArrayList;
import java.util.List;

public final class EventCollector {
    public final List<Listener> listeners = new ArrayList<>();

    public EventTime createEventTime() {
        return new EventTime(SystemClock.elapsedRealtime());
    }

    public void sendEvent(EventTime time, int eventId, CancelListener event) {
        for (Listener listener : new ArrayList<>(this.listeners)) listener.onEvent(time, eventId, event);
    }

    public interface Listener {
        void onEvent(EventTime time, int eventId, CancelListener event);
    }
}
