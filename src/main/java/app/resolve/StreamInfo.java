/*
 * Holds a stream URL with its referer, a window given by startIndex and count, variant and URL
 * lists, a selected index and a resolvedAt time; the shorter constructor fills the rest with
 * defaults.
 */
package app.resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamInfo {
    public final String url;
    public final int startIndex;
    public final int count;
    public final ArrayList variant;
    public final ArrayList urls;
    public final String referer;
    public final int selectedIndex;
    public final long resolvedAt;

    public StreamInfo(
            final String url,
            final int startIndex,
            final int count,
            final ArrayList variant,
            final long resolvedAt) {
        // Defaults to an empty referer, no URLs and a selectedIndex of -1.
        this(url, "", startIndex, count, variant, Collections.emptyList(), -1, resolvedAt);
    }

    public StreamInfo(
            final String url,
            final String referer,
            final int startIndex,
            final int count,
            final List variant,
            final List urls,
            final int selectedIndex,
            final long resolvedAt) {
        this.url = url;
        this.referer = referer;
        this.startIndex = startIndex;
        this.count = count;
        // Both lists are copied, so later changes to the caller's lists do not show here; a null
        // list makes the ArrayList constructor throw NullPointerException.
        this.variant = new ArrayList(variant);
        this.urls = new ArrayList(urls);
        this.selectedIndex = selectedIndex;
        this.resolvedAt = resolvedAt;
    }
}
