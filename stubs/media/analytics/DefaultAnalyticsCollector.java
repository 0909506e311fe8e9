// Stand-in for media3's DefaultAnalyticsCollector: stamps events and hands them to its analytics listeners.
package media.analytics;

import android.os.SystemClock;

import media.events.RenderedFirstFrameEvent;

import java.util.ArrayList;
import java.util.List;

public final class DefaultAnalyticsCollector {
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * Unlike media3, only elapsed realtime is stamped; no timeline or media period.
     */
    public EventTime generateReadingMediaPeriodEventTime() {
        return new EventTime(SystemClock.elapsedRealtime());
    }

    public void sendEvent(EventTime time, int eventId, RenderedFirstFrameEvent event) {
        for (Listener listener : new ArrayList<>(this.listeners)) listener.onEvent(time, eventId, event);
    }

    public interface Listener {
        void onEvent(EventTime time, int eventId, RenderedFirstFrameEvent event);
    }
}
