// Stand-in for media3's SystemHandlerWrapper (R8 name n0.t_2): the handler a and the pooled message holders.
package n0;

import android.os.Handler;

import java.util.ArrayList;

public class t_2 {
    private static final ArrayList<s_2> POOL = new ArrayList<>();

    public final Handler a;

    public t_2(Handler handler) {
        this.a = handler;
    }

    // obtainMessage(what, obj)
    public s_2 a(int what, Object obj) {
        s_2 message = b();
        message.a = this.a.obtainMessage(what, obj);
        return message;
    }

    // post
    public boolean c(Runnable runnable) {
        return this.a.post(runnable);
    }

    // obtainSystemMessage
    public static s_2 b() {
        synchronized (POOL) {
            return POOL.isEmpty() ? new s_2() : POOL.remove(POOL.size() - 1);
        }
    }

    static void recycle(s_2 message) {
        synchronized (POOL) {
            if (POOL.size() < 50) POOL.add(message);
        }
    }
}
