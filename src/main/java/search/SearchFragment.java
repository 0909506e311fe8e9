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

    // Shows the page of results that FragmentTask 4 delivers; no screen creates a search fragment, so nothing reaches it.
    public void show(Result result) {
    }
}
