// Stand-in for the package-private members of Material's SideSheetBehavior that its settling runnable uses: viewDragHelper (R8 field i) and setStateInternal (R8 name w).
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public final class SideSheetAccess {
    public static ViewDragHelper i(SideSheetBehavior behavior) {
        return behavior.getViewDragHelper();
    }

    public static void w(SideSheetBehavior behavior, int state) {
        behavior.setStateInternal(state);
    }
}
