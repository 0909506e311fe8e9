package com.tornerix.android.tv.bean;

import java.util.List;

/**
 * Pairs a key with a list of video items; both are set once, and the list is held as given, not
 * copied.
 */
public class ItemGroup {

    public final String key;
    public final List<VideoItem> items;

    public ItemGroup(String key, List<VideoItem> items) {
        this.key = key;
        this.items = items;
    }

    public String getKey() {
        return this.key;
    }

    public List<VideoItem> getItems() {
        return this.items;
    }
}
