package app.ui;

import com.tornerix.android.tv.ui.activity.SearchActivity;

/**
 * Carries the search screen whose word list a suggestion answer fills (TaskRunnable 27/28).
 */
public final class SuggestCallback {

    public final SearchActivity activity;

    public SuggestCallback(SearchActivity activity) {
        this.activity = activity;
    }
}
