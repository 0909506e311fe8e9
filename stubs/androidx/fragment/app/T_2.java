// Stand-in for androidx.fragment's FragmentStateManager (R8 name T_2, kept since the real class holds that name in this package): the fragment it manages.
package androidx.fragment.app;

public class T_2 {

    public final u_2 mFragment;

    public T_2(u_2 fragment) {
        this.mFragment = fragment;
    }
}
