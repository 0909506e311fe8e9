// Stand-in for androidx.fragment's SpecialEffectsController.Operation: the fragment an effect runs for.
package androidx.fragment.app;

public class Operation {

    public final u_2 mFragment;

    public Operation(u_2 fragment) {
        this.mFragment = fragment;
    }

    @Override
    public String toString() {
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {fragment = " + this.mFragment + "}";
    }
}
