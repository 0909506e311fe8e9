/*
 * Backs a leanback grid with a plain list and tells the grid about each insertion, so rows appear
 * without a full refresh.
 */
package listing;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a leanback grid or row; every change is announced to the grid.
 */
public final class ItemListAdapter extends ObjectAdapter {
    public final ArrayList items = new ArrayList();

    public ItemListAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public Object get(int position) {
        return this.items.get(position);
    }

    /**
     * Appending means the new item sits at the last index: with three items it is reported at 3
     * with count 1.
     */
    public void add(Object item) {
        this.items.add(item);
        notifyItemRangeInserted(this.items.size() - 1, 1);
    }

    /**
     * The index must be from 0 to size, or addAll throws before any notify; an empty list reports
     * a range of 0.
     */
    public void insertAll(int index, List list) {
        this.items.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }
}
