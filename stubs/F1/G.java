// Stand-in for recyclerview's AdapterDataObservable (R8 name F1.G): hands the change notices on to the adapter.
package F1;

import androidx.recyclerview.widget.RecyclerView;

public class G {
    public final RecyclerView.Adapter adapter;

    public G(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    // notifyItemRangeInserted
    public void d(int positionStart, int itemCount) {
        this.adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    // notifyItemRangeRemoved
    public void e(int positionStart, int itemCount) {
        this.adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
