package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a row with left and right parts (MediaParser kind 6 binding).
 */
public class CustomLeftRightLayout extends LinearLayout {

    public CustomLeftRightLayout(Context context) {
        super(context);
    }

    public CustomLeftRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
