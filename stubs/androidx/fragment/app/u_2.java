// Stand-in for androidx.fragment's Fragment state as its FragmentStore reads it (R8 name u_2, kept since the real Fragment holds that name in this package): who, added, retained, child manager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.StateHolder;

public class u_2 {

    public String mWho;
    public boolean mAdded;
    public boolean mRetainInstance;
    public final ChildManager mChildFragmentManager = new ChildManager();

    public u_2(String who) {
        this.mWho = who;
    }

    /** The child fragment manager: mFragmentStore is its fragment store (StateHolder kind 16: added list, active and saved maps). */
    public static class ChildManager {
        public final StateHolder mFragmentStore = new StateHolder(new ArrayList<>(), null, new HashMap<>(), null, 16);

        public ChildManager() {
            this.mFragmentStore.secondary = new HashMap<>();
        }
    }
}
