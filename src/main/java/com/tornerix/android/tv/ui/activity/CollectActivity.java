/*
 * Searches every searchable site of the current VOD config for a keyword at once and shows the
 * results grouped by site. Each site's search is queued with App.execute (TaskRunnable kind 22).
 * ViewModel.search posts only non-empty results to the result LiveData, which the ProxyDispatcher
 * observer handles on the main thread. The left grid lists the groups, the first of which is built
 * on the shared Store list. Choosing a group replaces the right-hand page with a
 * ResultListFragment of that group's items, and TextPresenter asks the page for more when its last
 * result is bound.
 */
package com.tornerix.android.tv.ui.activity;

import android.database.DataSetObservable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBinding;

import app.media.codec.ProxyDispatcher;
import app.net.QrCodeEncoder;
import app.player.TaskRunnable;
import app.task.Config;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ItemGroup;
import com.tornerix.android.tv.bean.ListResult;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.VideoItem;

import fragment.ResultListFragment;
import listing.ItemListAdapter;
import presenter.ItemPresenter;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    public final ViewModel viewModel = new ViewModel();
    public final Store store = new Store();
    public final PagerAdapter pagerAdapter = new PagerAdapter();
    public ItemListAdapter groupAdapter;
    public Binding binding;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    @Override
    protected void initView() {
        // This presenter has no page. Group rows return before the last-item check that reads the
        // page, so the null page is never touched for them.
        this.groupAdapter = new ItemListAdapter(new TextPresenter(null));
        this.binding.groups.setAdapter(new ItemBridgeAdapter(this.groupAdapter));
        // The first group holds every site's results; each site that finds something adds its own (ProxyDispatcher 9).
        this.groupAdapter.add(new ItemGroup("", this.store.items()));
        show((ItemGroup) this.groupAdapter.get(0));
        this.viewModel.result.observe(this, new ProxyDispatcher(this, 9));
        // Every searchable site of the VOD config is searched for the keyword at once.
        for (Site site : Config.config.sites) {
            // A null searchable counts as searchable. Any value other than 1, for example 0,
            // leaves the site out of the search.
            if (site.searchable == null || site.searchable == 1) App.execute(new TaskRunnable(this, site, 22));
        }
    }

    // Shows the group's results as the current page; only the first group's page takes in the results still arriving.
    public void show(ItemGroup group) {
        ResultListFragment page = new ResultListFragment();
        page.key = group.getKey();
        page.active = group.getKey().isEmpty();
        page.addItems(group.getItems());
        // current is overwritten on every call, so it always points at the page shown last.
        this.pagerAdapter.current = page;
        // commitNowAllowingStateLoss carries out the replace at once, so the page is attached
        // before show returns. It also does not throw if the activity's state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(this.binding.page.getId(), page).commitNowAllowingStateLoss();
    }

    public static class ViewModel {

        public final MutableLiveData<ListResult> result = new MutableLiveData<>();

        // Each site's results are set on the main thread, so no site's results replace another's before the screen has them.
        public void search(Site site, String keyword, boolean quick) throws Exception {
            // This runs on a worker thread. The spider call may block, and its JSON is parsed here
            // before anything touches the UI.
            ListResult list = read(site, site.spider().searchContent(keyword, quick));
            // An empty answer stops here, so nothing from that site reaches the observer.
            if (list.getList().isEmpty()) return;
            App.post(() -> this.result.setValue(list));
        }

        // A spider's answer, its items marked with the site's key.
        public static ListResult read(Site site, String json) {
            ListResult list = App.instance.gson.fromJson(json, ListResult.class);
            // Gson returns null for empty JSON input. An empty ListResult is used instead, so
            // callers always get a list to iterate.
            if (list == null) list = new ListResult();
            // Each item is tagged with the site's key. TextPresenter later reads it through
            // getGroupKey to open the result on the right site.
            for (VideoItem item : list.getList()) item.groupKey = site.getKey();
            return list;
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

    /** A site group by its site's name ("全部" for the first) or a result by its name; binding a page's last result asks for the next page. */
    public static class TextPresenter extends ItemPresenter {

        public final ResultListFragment page;

        public TextPresenter(ResultListFragment page) {
            super(null);
            this.page = page;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            TextView view = (TextView) viewHolder.view;
            CollectActivity activity = (CollectActivity) view.getContext();
            if (item instanceof ItemGroup) {
                ItemGroup group = (ItemGroup) item;
                // For every non-empty key, getSite must find a site, because its name is read
                // straight away.
                view.setText(group.getKey().isEmpty() ? "全部" : Config.config.getSite(group.getKey()).getName());
                view.setOnClickListener(v -> activity.show(group));
                return;
            }
            VideoItem video = (VideoItem) item;
            view.setText(video.getName());
            view.setOnClickListener(v -> VideoActivity.start(activity, video.getGroupKey(), video.getId(), video.getName(), video.getPic()));
            // This compares by identity with the page adapter's last entry, so binding that row
            // triggers loadMore.
            if (item == this.page.adapter.get(this.page.adapter.size() - 1)) this.page.loadMore();
        }
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final VerticalGridView groups;
        public final FrameLayout page;

        public Binding(CollectActivity activity) {
            this.root = new LinearLayout(activity);
            this.groups = new VerticalGridView(activity);
            this.page = new FrameLayout(activity);
            // The generated id lets the fragment manager find the container that show() replaces
            // into.
            this.page.setId(View.generateViewId());
            // The group list is 160 dp wide and full height. The page takes the remaining width
            // through a zero width with weight 1.
            this.root.addView(this.groups, new LinearLayout.LayoutParams(QrCodeEncoder.dp(160), -1));
            this.root.addView(this.page, new LinearLayout.LayoutParams(0, -1, 1));
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
