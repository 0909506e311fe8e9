package com.tornerix.android.tv.bean;

public class FolderEntry {

    public final DisplayStyle style;
    public final int position;

    public FolderEntry(DisplayStyle style, int position) {
        this.style = style;
        this.position = position;
    }

    public DisplayStyle style() {
        return this.style;
    }

    public int position() {
        return this.position;
    }
}
