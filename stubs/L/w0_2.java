// Stand-in for androidx.core's WindowInsetsCompat (R8 name L.w0_2): wraps the platform insets; a bottom, b left, c right, d top.
package L;

import android.view.WindowInsets;

public class w0_2 {
    // the insets implementation
    public final u0_2 a = new u0_2(this);

    // inset: the insets reduced by the given amounts
    public w0_2 f(int left, int top, int right, int bottom) {
        return this.insets == null ? this : new w0_2(this.insets.inset(left, top, right, bottom));
    }

    public final WindowInsets insets;

    public w0_2(WindowInsets insets) {
        this.insets = insets;
    }

    public int a() {
        return this.insets == null ? 0 : this.insets.getSystemWindowInsetBottom();
    }

    public int b() {
        return this.insets == null ? 0 : this.insets.getSystemWindowInsetLeft();
    }

    public int c() {
        return this.insets == null ? 0 : this.insets.getSystemWindowInsetRight();
    }

    public int d() {
        return this.insets == null ? 0 : this.insets.getSystemWindowInsetTop();
    }
}
