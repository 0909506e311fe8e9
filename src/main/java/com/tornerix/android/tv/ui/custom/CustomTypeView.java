/*
 * A plain platform TextView subclass that adds nothing beyond the two constructors used from code
 * and from XML inflation.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTypeView extends TextView {

    public CustomTypeView(Context context) {
        super(context);
    }

    public CustomTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
