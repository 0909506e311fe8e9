// Stand-in for media3's ExoPlayerImplInternal: its message handler takes the player's messages and loads nothing.
package v0;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import k0.X_2;
import k0.Y_2;
import k0.Z_2;

public class ExoPlayerImplInternal implements Handler.Callback {
    public final n0.t_2 handler;
    public boolean released;

    public ExoPlayerImplInternal(Looper looper) {
        this.handler = new n0.t_2(new Handler(looper, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing is loaded or rendered: source list updates (17, 20) and seek parameters (5) are only taken.
        return true;
    }

    public boolean release() {
        this.released = true;
        this.handler.a.removeCallbacksAndMessages(null);
        return true;
    }

    // the first period after oldPeriodUid in the old timeline that the new one still has
    public static Object resolveSubsequentPeriod(Y_2 window, X_2 period, int repeatMode, boolean shuffleModeEnabled, Object oldPeriodUid, Z_2 oldTimeline, Z_2 newTimeline) {
        int oldIndex = oldTimeline.b(oldPeriodUid);
        for (int index = oldIndex + 1; oldIndex != -1 && index < oldTimeline.i(); index++) {
            Object uid = oldTimeline.f(index, period, true).b;
            if (newTimeline.b(uid) != -1) {
                return uid;
            }
        }
        return null;
    }
}
