/*
 * Input to RedirectResolveTask, where items, selectedIndex, startIndex and count become the list,
 * failed index, window start and window length for buildRetryState, and isVariantPlaylist picks
 * the one-URL parse and the referer check.
 */
package app.resolve;

import java.util.ArrayList;

public final class StreamRequest {
    public final ArrayList items;
    public final int selectedIndex;
    public final String referer;
    public final String url;
    public final int startIndex;
    public final int count;
    public final boolean isVariantPlaylist;

    public StreamRequest(
            final ArrayList items,
            final int selectedIndex,
            final String referer,
            final String url,
            final int startIndex,
            final int count,
            final boolean isVariantPlaylist) {
        // Copied, so buildRetryState works on a snapshot of the caller's list.
        this.items = new ArrayList(items);
        this.selectedIndex = selectedIndex;
        this.referer = referer;
        this.url = url;
        this.startIndex = startIndex;
        this.count = count;
        this.isVariantPlaylist = isVariantPlaylist;
    }
}
