package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import app.net.QrCodeEncoder;
import app.youtube.parser.MediaParser;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.DisplayStyle;
import com.tornerix.android.tv.bean.FolderEntry;
import com.tornerix.android.tv.bean.VideoItem;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.MouseVodGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import listing.ItemListAdapter;
import loader.ValueHolder;

/**
 * A site's category grid, loaded page by page. The arguments carry "key" (site), "typeId",
 * "folder" and "style"; folders holds the folder path opened inside the category.
 */
public class GridFragment extends Fragment {
    public final Paging paging = new Paging();
    public final ArrayList<FolderEntry> folders = new ArrayList<>();
    public Bundle arguments = new Bundle();
    public ItemListAdapter adapter;
    public Binding binding;
    public FolderEntry restoreEntry;
    public boolean focused;
    // Loads one page (typeId, page) of the category; its result comes back through ProxyDispatcher.onChanged.
    public BiConsumer<String, String> loader;

    public static final class Binding {
        public final Object grid;
        public final Object progressHolder;

        public Binding(Object grid, Object progressHolder) {
            this.grid = grid;
            this.progressHolder = progressHolder;
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.arguments = args == null ? new Bundle() : args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaParser parser = MediaParser.inflate(inflater, container);
        this.binding = new Binding(parser.tertiary, parser.secondary);
        // Selecting one of the last five items asks for the next page, unless a page is loading.
        ((MouseVodGridView) this.binding.grid).setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (paging.hasMore && position + 5 >= adapter.size() && progress().getVisibility() != View.VISIBLE) {
                    paging.page++;
                    loadPage(typeId(), String.valueOf(paging.page));
                }
            }
        });
        // Back leaves the folder opened last, and the grid when none is open.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (folders.isEmpty()) getParentFragmentManager().beginTransaction().remove(GridFragment.this).commitAllowingStateLoss();
                else open((restoreEntry = folders.remove(folders.size() - 1)).typeId);
            }
        });
        open(typeId());
        return parser.getRoot();
    }

    public String siteKey() {
        return this.arguments.getString("key", "");
    }

    public String typeId() {
        return this.arguments.getString("typeId", "");
    }

    public ProgressBar progress() {
        return (ProgressBar) ((ValueHolder) this.binding.progressHolder).value;
    }

    // Starts the grid over with the first page of the category or folder.
    public void open(String typeId) {
        this.arguments.putString("typeId", typeId);
        this.adapter = new ItemListAdapter(new ItemPresenter());
        ((MouseVodGridView) this.binding.grid).setNumColumns(1);
        ((MouseVodGridView) this.binding.grid).setAdapter(new ItemBridgeAdapter(this.adapter));
        this.paging.page = 1;
        loadPage(typeId, "1");
    }

    // A grouped style shows the items in rows of five.
    public void addGroup(List items, DisplayStyle style) {
        ((MouseVodGridView) this.binding.grid).setNumColumns(5);
        this.adapter.insertAll(this.adapter.size(), items);
    }

    public void loadPage(String typeId, String page) {
        progress().setVisibility(View.VISIBLE);
        if (this.loader != null) {
            this.loader.accept(typeId, page);
        }
    }

    // A folder opens inside the grid (back returns to its place); any other item opens on the video screen.
    public void onItemClick(VideoItem item) {
        if (!item.isFolder()) {
            VideoActivity.start(requireActivity(), siteKey(), item.getId(), item.getName(), item.getPic());
            return;
        }
        this.folders.add(new FolderEntry(DisplayStyle.folder(), this.adapter.items.indexOf(item), typeId()));
        open(item.getId());
    }

    // Each item by name.
    public final class ItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            view.setSingleLine(true);
            view.setBackgroundResource(R.drawable.shape_button_secondary);
            view.setTextColor(parent.getContext().getColorStateList(R.color.selector_text_primary));
            view.setPadding(QrCodeEncoder.dp(12), QrCodeEncoder.dp(12), QrCodeEncoder.dp(12), QrCodeEncoder.dp(12));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText(((VideoItem) item).getName());
            viewHolder.view.setOnClickListener(v -> onItemClick((VideoItem) item));
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            viewHolder.view.setOnClickListener(null);
        }
    }
}
