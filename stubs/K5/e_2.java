// Stand-in for EventBus (R8 name K5.e_2): only the members the app calls; hands on to the real EventBus.getDefault().
package K5;

import org.greenrobot.eventbus.EventBus;

public class e_2 {
    private static final e_2 DEFAULT = new e_2();

    // getDefault
    public static e_2 b() {
        return DEFAULT;
    }

    // post
    public void e(Object event) {
        EventBus.getDefault().post(event);
    }

    // register
    public void i(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    // unregister
    public void k(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
