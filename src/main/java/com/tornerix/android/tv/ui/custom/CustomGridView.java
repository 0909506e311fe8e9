/*
 * A single scroll listener added in the constructor sends each state change to one of two empty
 * hooks, so subclasses override the hooks instead of adding listeners. resetScroll stops any
 * motion and jumps to the top. focusFirst selects and focuses the first item, and returns early on
 * a missing or empty adapter.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Leanback vertical grid with scroll-state hooks for subclasses, optional header views kept above
 * the items, and a return to the first item.
 */
public class CustomGridView extends VerticalGridView {

    public final List<View> headerViews = new ArrayList<>();
    public boolean moveTop;

    public CustomGridView(Context context) {
        // Every constructor goes through the three-argument one, so the scroll listener is always
        // added.
        this(context, null, 0);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle goes to onScrollSettled; every other state, such as dragging or settling,
                // goes to onScrollMoving.
                if (newState == SCROLL_STATE_IDLE) onScrollSettled(newState);
                else onScrollMoving(newState);
            }
        });
    }

    // With moveTop set, resetScroll also selects the first item again.
    public void setMoveTop(boolean moveTop) {
        this.moveTop = moveTop;
    }

    public void onScrollSettled(int scrollState) {
    }

    public void onScrollMoving(int scrollState) {
    }

    public void resetScroll() {
        stopScroll();
        scrollToPosition(0);
        // The null and item-count checks keep setSelectedPosition(0) from running on a missing
        // adapter or an empty grid.
        if (this.moveTop && getAdapter() != null && getAdapter().getItemCount() > 0) setSelectedPosition(0);
    }

    public void focusFirst() {
        // Returns without requesting focus when there is nothing to select.
        if (getAdapter() == null || getAdapter().getItemCount() == 0) return;
        setSelectedPosition(0);
        requestFocus();
    }
}
