package app.resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamInfo {
    public final String url;
    public final int width;
    public final int height;
    public final ArrayList segments;
    public final ArrayList keys;
    public final String title;
    public final int bitrateIndex;
    public final long timestamp;

    public StreamInfo(
            final String url,
            final int width,
            final int height,
            final ArrayList segments,
            final long timestamp) {
        // Defaults to an empty title, no keys and a bitrateIndex of -1.
        this(url, "", width, height, segments, Collections.emptyList(), -1, timestamp);
    }

    public StreamInfo(
            final String url,
            final String title,
            final int width,
            final int height,
            final List segments,
            final List keys,
            final int bitrateIndex,
            final long timestamp) {
        this.url = url;
        this.title = title;
        this.width = width;
        this.height = height;
        // Both lists are copied, so the caller's lists can change without affecting this object.
        // Null lists throw here.
        this.segments = new ArrayList(segments);
        this.keys = new ArrayList(keys);
        this.bitrateIndex = bitrateIndex;
        this.timestamp = timestamp;
    }
}
