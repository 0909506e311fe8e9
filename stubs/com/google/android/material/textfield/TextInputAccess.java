// Stand-in for the private endLayout of Material's TextInputLayout: the EndCompoundLayout found among the layout's descendants.
package com.google.android.material.textfield;

import android.view.View;
import android.view.ViewGroup;

public final class TextInputAccess {
    public static View endLayout(TextInputLayout layout) {
        return find(layout);
    }

    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EndCompoundLayout) return child;
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
