package fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

import listing.ItemListAdapter;

/**
 * One page of search results. Items go to its adapter; active tells whether the page is the one
 * shown.
 */
public class ResultListFragment extends Fragment {
    public final Paging paging = new Paging();
    public ItemListAdapter adapter;
    public boolean active;

    public void addItems(List items) {
        if (this.adapter != null) {
            this.adapter.insertAll(this.adapter.size(), items);
        }
    }
}
