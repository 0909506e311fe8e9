// Stand-in for media3's DefaultBandwidthMeter (R8 name P0.f_2): only its event dispatcher b (listeners i); it measures nothing.
package P0;

import java.util.concurrent.CopyOnWriteArrayList;

public class f_2 implements d_2 {

    /** BandwidthMeter.EventListener.EventDispatcher: the listeners i. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<c> i = new CopyOnWriteArrayList<>();
    }

    public final EventDispatcher b = new EventDispatcher();
}
