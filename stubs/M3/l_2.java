// Stand-in for Material's ViewUtils (R8 name M3.l_2): only the members the app calls.
package M3;

import android.view.View;

public final class l_2 {
    // isLayoutRtl
    public static boolean h(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
