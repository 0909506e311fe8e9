package app.history;

import com.tornerix.android.tv.ui.adapter.HistoryAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The history list of a screen: store maps record keys to their kind, selected is the key the
 * user picked, state holds the editing flag and view shows the list.
 */
public final class HistoryPanel {
    public final Map<String, Integer> store = new HashMap<>();
    public final HistoryAdapter state;
    public final HistoryAdapter view;
    public String selected;

    public HistoryPanel(HistoryAdapter adapter) {
        this.state = adapter;
        this.view = adapter;
    }

    public String selectedKey() {
        return this.selected == null ? "" : this.selected;
    }
}
