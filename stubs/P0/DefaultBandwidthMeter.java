// Stand-in for media3's DefaultBandwidthMeter: only its event dispatcher; it measures nothing.
package P0;

import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultBandwidthMeter implements BandwidthMeter {

    /** BandwidthMeter.EventListener.EventDispatcher: its listeners. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<HandlerAndListener> listeners = new CopyOnWriteArrayList<>();
    }

    public final EventDispatcher eventDispatcher = new EventDispatcher();
}
