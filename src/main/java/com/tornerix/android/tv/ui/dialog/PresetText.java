package com.tornerix.android.tv.ui.dialog;

import android.util.SparseArray;

/**
 * The preset texts behind the input dialog's menu items, by item id. Item 0 (and any id without a
 * text) gives an empty text.
 */
public final class PresetText {
    public static final SparseArray<String> texts = new SparseArray<>();

    public static void put(int id, String text) {
        texts.put(id, text);
    }

    public static String forId(int id) {
        return texts.get(id, "");
    }
}
