/*
 * A RecyclerView with the two standard constructors plus addDecoration, which only forwards to
 * addItemDecoration and appends after any decorations already added.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDecoration(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }
}
