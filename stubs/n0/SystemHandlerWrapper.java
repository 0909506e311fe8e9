// Stand-in for media3's SystemHandlerWrapper (not public) and its SystemMessage: the handler and the pooled message holders.
package n0;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class SystemHandlerWrapper {
    private static final ArrayList<SystemMessage> POOL = new ArrayList<>();

    public final Handler handler;

    public SystemHandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public SystemMessage obtainMessage(int what, Object obj) {
        SystemMessage message = obtainSystemMessage();
        message.message = this.handler.obtainMessage(what, obj);
        return message;
    }

    public boolean post(Runnable runnable) {
        return this.handler.post(runnable);
    }

    public static SystemMessage obtainSystemMessage() {
        synchronized (POOL) {
            return POOL.isEmpty() ? new SystemMessage() : POOL.remove(POOL.size() - 1);
        }
    }

    static void recycleMessage(SystemMessage message) {
        synchronized (POOL) {
            if (POOL.size() < 50) POOL.add(message);
        }
    }

    /** SystemHandlerWrapper.SystemMessage: the message; recycle() returns the holder to the pool. */
    public static class SystemMessage {
        public Message message;

        public void recycle() {
            this.message = null;
            recycleMessage(this);
        }

        public void sendToTarget() {
            this.message.sendToTarget();
            recycle();
        }
    }
}
