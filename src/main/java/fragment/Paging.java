package fragment;

import com.tornerix.android.tv.bean.ListResult;

/**
 * Page state of a paged list: the page last asked for and whether the site reports more pages.
 * A result without a page count (0) leaves more pages possible while it brought items.
 */
public final class Paging {
    public int page = 1;
    public boolean hasMore = true;

    public void update(ListResult result) {
        int pageCount = result.getPageCount();
        this.hasMore = pageCount > 0 ? this.page < pageCount : !result.getList().isEmpty();
    }
}
