package com.tornerix.android.tv.ui.dialog;

import com.tornerix.android.tv.ui.adapter.ItemAdapter;

/**
 * A dialog listing items; the list's adapter is kept for reordering (DispatchTask kind 25).
 */
public final class ItemDialog {

    public final ItemAdapter adapter;

    public ItemDialog(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
