// Stand-in for androidx.core's ViewCompat (R8 name L.Q_2): only the members the app calls.
package L;

import android.view.View;

import java.util.WeakHashMap;

public final class Q_2 {
    // onApplyWindowInsets
    public static w0_2 m(View view, w0_2 insets) {
        return insets.insets == null ? insets : new w0_2(view.onApplyWindowInsets(insets.insets));
    }

    // dispatchApplyWindowInsets
    public static w0_2 b(View view, w0_2 insets) {
        return insets.insets == null ? insets : new w0_2(view.dispatchApplyWindowInsets(insets.insets));
    }

    public static WeakHashMap a;

    // offsetLeftAndRight
    public static void k(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
