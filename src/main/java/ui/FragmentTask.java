package ui;

import com.tornerix.android.tv.bean.Result;

import search.SearchFragment;

/**
 * Delivers a search result to its fragment on the main thread; kind 4 adds the result's items.
 */
public final class FragmentTask implements Runnable {
    public final SearchFragment fragment;
    public final Result result;
    public final int kind;

    public FragmentTask(SearchFragment fragment, Result result, int kind) {
        this.fragment = fragment;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) this.fragment.show(this.result);
    }
}
