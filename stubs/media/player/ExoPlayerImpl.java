// Stand-in for media3's ExoPlayerImpl, with only what its first-frame event reaches: the analytics collector, the current video output and the player listeners.
package media.player;

import media.analytics.DefaultAnalyticsCollector;

import java.util.ArrayList;
import java.util.List;

public final class ExoPlayerImpl {
    public final DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector();
    public Object videoOutput;
    public final Listeners listenerSet = new Listeners();

    /** The player listeners (media3 ListenerSet): each event is handed to every listener. */
    public static final class Listeners {
        public final List<Listener> listeners = new ArrayList<>();

        public void sendEvent(int eventId, ListenerEvent event) {
            for (Listener listener : new ArrayList<>(this.listeners)) listener.onEvent(eventId, event);
        }
    }

    public interface Listener {
        void onEvent(int eventId, ListenerEvent event);
    }
}
