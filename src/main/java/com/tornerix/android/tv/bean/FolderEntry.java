package com.tornerix.android.tv.bean;

public class FolderEntry {

    public final DisplayStyle style;
    public final int position;
    // The category or folder to go back to, where the folder stood at position.
    public final String typeId;

    public FolderEntry(DisplayStyle style, int position, String typeId) {
        this.style = style;
        this.position = position;
        this.typeId = typeId;
    }

    public DisplayStyle style() {
        return this.style;
    }

    public int position() {
        return this.position;
    }
}
