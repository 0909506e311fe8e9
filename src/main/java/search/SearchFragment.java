package search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.bean.Result;

/**
 * A page of search results; keyword comes from the "keyword" argument on first use.
 */
public class SearchFragment extends Fragment {
    public String keyword;
    public Bundle args = new Bundle();

    // Shows a page of results; the screen that hosts the search overrides it.
    public void show(Result result) {
    }
}
