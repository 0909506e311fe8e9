package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

/**
 * The live screen's vertical list of channel groups or channels.
 */
public class CustomLiveListView extends VerticalGridView {

    public CustomLiveListView(Context context) {
        super(context);
    }

    public CustomLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
