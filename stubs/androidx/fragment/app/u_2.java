// Stand-in for androidx.fragment's Fragment state as its FragmentStore reads it (R8 name u_2): who, added, retained, child manager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.StateHolder;

public class u_2 {

    /** mWho */
    public String o;
    /** mAdded */
    public boolean u;
    /** mRetainInstance */
    public boolean K;
    /** mChildFragmentManager */
    public final ChildManager D_3 = new ChildManager();

    public u_2(String who) {
        this.o = who;
    }

    /** The child fragment manager: c is its fragment store (StateHolder kind 16: added list, active and saved maps). */
    public static class ChildManager {
        public final StateHolder c = new StateHolder(new ArrayList<>(), null, new HashMap<>(), null, 16);

        public ChildManager() {
            this.c.secondary = new HashMap<>();
        }
    }
}
