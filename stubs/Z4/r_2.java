// Stand-in for DanmakuFlameMaster's DrawHandler (R8 name Z4.r_2): keeps the comment timer (start 1, resume 3, seek 4, pause 7) and draws nothing. f prepared, y running, u seeking, v seek target (ms).
package Z4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class r_2 extends Handler {
    public boolean f;
    public boolean y;
    public boolean u;
    public long v;
    // timer position (ms) at timeBase
    public long timer;
    public long timeBase;

    public r_2(Looper looper) {
        super(looper);
        this.f = true;
    }

    // pauses the timer at the given elapsed time
    public void e(long now) {
        if (this.y) {
            this.timer += now - this.timeBase;
        }
        this.timeBase = now;
        this.y = false;
    }

    @Override
    public void handleMessage(Message msg) {
        long now = SystemClock.elapsedRealtime();
        switch (msg.what) {
            case 1:
                this.timer = msg.obj instanceof Long ? (Long) msg.obj : 0L;
                this.timeBase = now;
                this.y = true;
                break;
            case 3:
                if (!this.y) {
                    this.timeBase = now;
                    this.y = true;
                }
                break;
            case 4:
                this.timer = msg.obj instanceof Long ? (Long) msg.obj : this.v;
                this.timeBase = now;
                this.u = false;
                break;
            case 7:
                e(now);
                break;
            default:
                break;
        }
    }
}
