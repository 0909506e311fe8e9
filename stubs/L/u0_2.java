// Stand-in for androidx.core's WindowInsetsCompat.Impl (R8 name L.u0_2): insets of a type mask (f) and whether they are consumed (m), read from its WindowInsetsCompat.
package L;

import android.view.WindowInsets;

public class u0_2 {
    public final w0_2 owner;

    public u0_2(w0_2 owner) {
        this.owner = owner;
    }

    public D.c f(int typeMask) {
        WindowInsets insets = this.owner.insets;
        if (insets == null) {
            return new D.c(0, 0, 0, 0);
        }
        android.graphics.Insets i = insets.getInsets(typeMask);
        return new D.c(i.left, i.top, i.right, i.bottom);
    }

    public boolean m() {
        return this.owner.insets != null && this.owner.insets.isConsumed();
    }
}
