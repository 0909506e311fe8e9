package app.recycler.support;

import F1.RecyclerView;

public final class LayoutRunnable {

    public final RecyclerView view;

    public LayoutRunnable(RecyclerView recyclerView) {
        this.view = recyclerView;
    }

    /**
     * Posts r for the next animation frame only when O0, D and C all hold; otherwise it sets K and
     * requests layout.
     */
    public final void run() {
        RecyclerView recyclerView = this.view;
        if (RecyclerView.O0 && recyclerView.D && recyclerView.C) {
            recyclerView.postOnAnimation(recyclerView.r);
            return;
        }
        this.view.K = true;
        this.view.requestLayout();
    }
}
