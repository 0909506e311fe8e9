/*
 * A page of video items from a list query, with its page number, page count and an optional
 * display style.
 */
package com.tornerix.android.tv.bean;

import java.util.ArrayList;
import java.util.List;

public class ListResult {

    public List<VideoItem> list;
    public DisplayStyle style;
    public int page;
    public int pagecount;

    public List<VideoItem> getList() {
        // A null list is replaced by a new empty one that is kept, so callers may add to it.
        return this.list == null ? this.list = new ArrayList<>() : this.list;
    }

    public DisplayStyle getStyle(DisplayStyle fallback) {
        // The caller's fallback is used when the answer set no style.
        return this.style == null ? fallback : this.style;
    }

    public int getPage() {
        return this.page;
    }

    public int getPageCount() {
        return this.pagecount;
    }
}
