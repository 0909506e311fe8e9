// Stand-in for androidx.fragment's FragmentManagerViewModel (R8 name P_2): the retained fragments by who.
package androidx.fragment.app;

import java.util.HashMap;

public class P_2 {

    public final HashMap<String, u_2> retained = new HashMap<>();

    /** addRetainedFragment */
    public void a(u_2 fragment) {
        if (!this.retained.containsKey(fragment.o)) this.retained.put(fragment.o, fragment);
    }

    /** removeRetainedFragment */
    public void d(u_2 fragment) {
        this.retained.remove(fragment.o);
    }
}
