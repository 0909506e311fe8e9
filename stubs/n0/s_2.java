// Stand-in for media3's SystemHandlerWrapper.SystemMessage (R8 name n0.s_2): the message a; a() recycles the holder.
package n0;

import android.os.Message;

public class s_2 {
    public Message a;

    // recycle
    public void a() {
        this.a = null;
        t_2.recycle(this);
    }

    // sendToTarget
    public void b() {
        this.a.sendToTarget();
        a();
    }
}
