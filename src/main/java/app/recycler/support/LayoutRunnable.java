/*
 * Pushes pending adapter changes on a RecyclerView, either on the next animation frame or through
 * a fresh layout pass.
 */
package app.recycler.support;

import F1.RecyclerView;

public final class LayoutRunnable {

    public final RecyclerView view;

    public LayoutRunnable(RecyclerView recyclerView) {
        this.view = recyclerView;
    }

    public final void run() {
        RecyclerView recyclerView = this.view;
        // Posting the child-update runnable needs all three conditions.
        if (RecyclerView.POST_UPDATES_ON_ANIMATION && recyclerView.mHasFixedSize && recyclerView.mIsAttached) {
            recyclerView.postOnAnimation(recyclerView.mUpdateChildViewsRunnable);
            return;
        }
        // Otherwise the flag makes the next measure pass apply the adapter updates before layout.
        this.view.mAdapterUpdateDuringMeasure = true;
        this.view.requestLayout();
    }
}
