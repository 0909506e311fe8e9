package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.MutableLiveData;

import app.media.codec.ProxyDispatcher;
import app.task.Config;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ListResult;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.activity.CollectActivity;

import java.util.List;

import listing.ItemListAdapter;

/**
 * The result grid of one group of the search screen (key: its site, empty for all sites). Items go
 * to its adapter; active marks the page of all sites, which takes in each site's results as they
 * arrive. A site's page asks the site for its next page (ProxyDispatcher 14) while it has more.
 */
public class ResultListFragment extends Fragment {
    public final Paging paging = new Paging();
    public final MutableLiveData<ListResult> result = new MutableLiveData<>();
    public final ItemListAdapter adapter = new ItemListAdapter(new CollectActivity.TextPresenter(this));
    public boolean active;
    public String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VerticalGridView grid = new VerticalGridView(inflater.getContext());
        grid.setNumColumns(4);
        grid.setAdapter(new ItemBridgeAdapter(this.adapter));
        this.result.observe(getViewLifecycleOwner(), new ProxyDispatcher(this, 14));
        return grid;
    }

    public void addItems(List items) {
        this.adapter.insertAll(this.adapter.size(), items);
    }

    public void loadMore() {
        if (this.active || !this.paging.hasMore) return;
        // One page at a time: its answer tells whether there are more.
        this.paging.hasMore = false;
        Site site = Config.config.getSite(this.key);
        String keyword = requireActivity().getIntent().getStringExtra("keyword");
        String page = String.valueOf(++this.paging.page);
        App.execute(() -> {
            try {
                this.result.postValue(CollectActivity.ViewModel.read(site, site.spider().searchContent(keyword, false, page)));
            } catch (Exception ignored) {
            }
        });
    }
}
