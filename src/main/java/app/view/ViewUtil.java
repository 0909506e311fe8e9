package app.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewUtil {

    /**
     * Redraws every row of the list after its activated item changed, so the new choice shows.
     */
    public static void select(View list, RecyclerView.Adapter adapter) {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        list.invalidate();
    }
}
