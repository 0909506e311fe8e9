// Stand-in for recyclerview's AdapterDataObservable (package-private): hands the change notices on to the adapter.
package F1;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterDataObservable {
    public final RecyclerView.Adapter adapter;

    public AdapterDataObservable(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        this.adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        this.adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
