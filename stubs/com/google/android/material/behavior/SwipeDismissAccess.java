// Stand-in for the package-private swipeDirection and viewDragHelper reads of Material's SwipeDismissBehavior, which the app's dismiss command and settle runnable read.
package com.google.android.material.behavior;

public final class SwipeDismissAccess {
    public static androidx.customview.widget.ViewDragHelper viewDragHelper(SwipeDismissBehavior behavior) {
        return behavior.viewDragHelper;
    }

    public static int swipeDirection(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }
}
