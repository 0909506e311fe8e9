// Stand-in for androidx.fragment's SpecialEffectsController.Operation (R8 name Z_2): the fragment an effect runs for.
package androidx.fragment.app;

public class Z_2 {

    public final u_2 fragment;

    public Z_2(u_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {fragment = " + this.fragment + "}";
    }
}
