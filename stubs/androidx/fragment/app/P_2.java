// Stand-in for androidx.fragment's FragmentManagerViewModel (R8 name P_2, kept since the real class holds that name in this package): the retained fragments by who.
package androidx.fragment.app;

import java.util.HashMap;

public class P_2 {

    public final HashMap<String, u_2> mRetainedFragments = new HashMap<>();

    public void addRetainedFragment(u_2 fragment) {
        if (!this.mRetainedFragments.containsKey(fragment.mWho)) this.mRetainedFragments.put(fragment.mWho, fragment);
    }

    public void removeRetainedFragment(u_2 fragment) {
        this.mRetainedFragments.remove(fragment.mWho);
    }
}
