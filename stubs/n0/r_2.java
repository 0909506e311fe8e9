// Stand-in for media3's Clock (R8 name n0.r_2): only createHandler, as a(Looper, Handler.Callback).
package n0;

import android.os.Handler;
import android.os.Looper;

public class r_2 {
    // createHandler
    public t_2 a(Looper looper, Handler.Callback callback) {
        return new t_2(new Handler(looper, callback));
    }
}
