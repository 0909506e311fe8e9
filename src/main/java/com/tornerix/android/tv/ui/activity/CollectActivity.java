package com.tornerix.android.tv.ui.activity;

import android.database.DataSetObservable;
import android.widget.FrameLayout;

import androidx.leanback.widget.ListRowPresenter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBinding;

import app.media.codec.ProxyDispatcher;
import app.player.TaskRunnable;
import app.task.Config;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ListResult;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.VideoItem;

import fragment.ResultListFragment;
import listing.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    public final ViewModel viewModel = new ViewModel();
    public final Store store = new Store();
    public final PagerAdapter pagerAdapter = new PagerAdapter();
    public ItemListAdapter groupAdapter;

    @Override
    protected ViewBinding getBinding() {
        FrameLayout root = new FrameLayout(this);
        return () -> root;
    }

    @Override
    protected void initView() {
        this.groupAdapter = new ItemListAdapter(new ListRowPresenter());
        this.viewModel.result.observe(this, new ProxyDispatcher(this, 9));
        // Every searchable site of the VOD config is searched for the keyword at once.
        for (Site site : Config.config.sites) {
            if (site.searchable == null || site.searchable == 1) App.execute(new TaskRunnable(this, site, 22));
        }
    }

    public static class ViewModel {

        public final MutableLiveData<ListResult> result = new MutableLiveData<>();

        public void search(Site site, String keyword, boolean quick) throws Exception {
            ListResult list = App.instance.gson.fromJson(site.spider().searchContent(keyword, quick), ListResult.class);
            if (list == null || list.getList().isEmpty()) return;
            for (VideoItem item : list.getList()) item.groupKey = site.getKey();
            this.result.postValue(list);
        }
    }

    public static class Store {

        private final List<VideoItem> items = new ArrayList<>();

        public List<VideoItem> items() {
            return this.items;
        }
    }

    public static class PagerAdapter {

        public final DataSetObservable observable = new DataSetObservable();
        public ResultListFragment current;

        public void refresh() {
            this.observable.notifyChanged();
        }
    }
}
