// Stand-in for DanmakuFlameMaster's DrawHandler and its Callback (the library is not on the class path): keeps the comment timer (start 1, resume 3, seek 4, pause 7) and draws nothing.
package Z4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class DrawHandler extends Handler {
    // The player implements it; the stand-in handler calls nothing on it.
    public interface Callback {
    }

    public boolean prepared;
    public boolean running;
    public boolean seeking;
    public long seekTargetMs;
    // timer position (ms) at timeBase
    public long timer;
    public long timeBase;

    public DrawHandler(Looper looper) {
        super(looper);
        this.prepared = true;
    }

    // pauses the timer at the given elapsed time
    public void pauseTimer(long now) {
        if (this.running) {
            this.timer += now - this.timeBase;
        }
        this.timeBase = now;
        this.running = false;
    }

    @Override
    public void handleMessage(Message msg) {
        long now = SystemClock.elapsedRealtime();
        switch (msg.what) {
            case 1:
                this.timer = msg.obj instanceof Long ? (Long) msg.obj : 0L;
                this.timeBase = now;
                this.running = true;
                break;
            case 3:
                if (!this.running) {
                    this.timeBase = now;
                    this.running = true;
                }
                break;
            case 4:
                this.timer = msg.obj instanceof Long ? (Long) msg.obj : this.seekTargetMs;
                this.timeBase = now;
                this.seeking = false;
                break;
            case 7:
                pauseTimer(now);
                break;
            default:
                break;
        }
    }
}
