// Stand-in for the package-private swipeDirection read of Material's SwipeDismissBehavior (R8 field d), which the app's dismiss command reads.
package com.google.android.material.behavior;

public final class SwipeDismissAccess {
    // viewDragHelper (R8 field a), read by the settle runnable
    public static androidx.customview.widget.ViewDragHelper a(SwipeDismissBehavior behavior) {
        return behavior.viewDragHelper;
    }

    public static int d(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }
}
