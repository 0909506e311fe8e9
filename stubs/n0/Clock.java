// Stand-in for media3's Clock (its default, SystemClock): only createHandler, which gives the stand-in SystemHandlerWrapper.
package n0;

import android.os.Handler;
import android.os.Looper;

public class Clock {
    public SystemHandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return new SystemHandlerWrapper(new Handler(looper, callback));
    }
}
