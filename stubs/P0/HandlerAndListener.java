// Stand-in for media3's BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener (not public): the handler, the listener and whether it is released.
package P0;

import android.os.Handler;

public class HandlerAndListener {
    public final Handler handler;
    public final Object listener;
    public boolean released;

    public HandlerAndListener(Handler handler, Object listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
