package fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.bean.DisplayStyle;
import com.tornerix.android.tv.bean.FolderEntry;
import com.tornerix.android.tv.bean.ItemGroup;
import com.tornerix.android.tv.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import listing.ItemListAdapter;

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
    // Loads one page (typeId, page) of the category; its result comes back through ProxyDispatcher.m.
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

    public String siteKey() {
        return this.arguments.getString("key", "");
    }

    public String typeId() {
        return this.arguments.getString("typeId", "");
    }

    public void addGroup(List items, DisplayStyle style) {
        this.adapter.add(new ItemGroup(((VideoItem) items.get(0)).getGroupKey(), items));
    }

    public void loadPage(String typeId, String page) {
        if (this.loader != null) {
            this.loader.accept(typeId, page);
        }
    }
}
