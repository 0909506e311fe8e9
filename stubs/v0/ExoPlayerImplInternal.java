// Stand-in for media3's ExoPlayerImplInternal: its message handler takes the player's messages and loads nothing.
package v0;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import k0.Timeline;


public class ExoPlayerImplInternal implements Handler.Callback {
    public final n0.SystemHandlerWrapper handler;
    public boolean released;

    public ExoPlayerImplInternal(Looper looper) {
        this.handler = new n0.SystemHandlerWrapper(new Handler(looper, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing is loaded or rendered: source list updates (17, 20) and seek parameters (5) are only taken.
        return true;
    }

    public boolean release() {
        this.released = true;
        this.handler.handler.removeCallbacksAndMessages(null);
        return true;
    }

    // the first period after oldPeriodUid in the old timeline that the new one still has
    public static Object resolveSubsequentPeriod(Timeline.Window window, Timeline.Period period, int repeatMode, boolean shuffleModeEnabled, Object oldPeriodUid, Timeline oldTimeline, Timeline newTimeline) {
        int oldIndex = oldTimeline.getIndexOfPeriod(oldPeriodUid);
        for (int index = oldIndex + 1; oldIndex != -1 && index < oldTimeline.getPeriodCount(); index++) {
            Object uid = oldTimeline.getPeriod(index, period, true).uid;
            if (newTimeline.getIndexOfPeriod(uid) != -1) {
                return uid;
            }
        }
        return null;
    }
}
