// Stand-in for media3's BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener (R8 name P0.c): handler a, listener b, released c.
package P0;

import android.os.Handler;

public class c {
    public final Handler a;
    public final Object b;
    public boolean c;

    public c(Handler handler, Object listener) {
        this.a = handler;
        this.b = listener;
    }
}
