/*
 * A list of plain objects, each shown as a text row through String.valueOf. A click goes to the
 * StateHolder's secondary, as an ItemListener, when a holder is set; otherwise it goes to
 * listener; with neither, the row has no click handler. If both are set, the holder wins.
 * replaceAll swaps in new contents and rebinds everything.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.StateHolder;

import java.util.ArrayList;
import java.util.List;

import listener.ItemListener;

public class ItemAdapter extends RecyclerView.Adapter<TextHolder> {

    /** Set for a StateHolder item dialog (kind 20): its secondary is the ItemListener. */
    public Object holder;
    /** Hears a picked row, where no StateHolder does. */
    public ItemListener listener;

    public ItemAdapter() {
    }

    public ItemAdapter(Object holder) {
        this.holder = holder;
    }

    /**
     * Owned by the adapter: replaceAll copies into it, so later changes to the caller's list do
     * not show.
     */
    public final List<Object> items = new ArrayList<>();

    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    public void replaceAll(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TextHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        Object item = this.items.get(position);
        // A null item is shown as the text "null".
        holder.text.setText(String.valueOf(item));
        if (this.holder != null) holder.text.setOnClickListener(v -> ((ItemListener) ((StateHolder) this.holder).secondary).onItemClick(item));
        else if (this.listener != null) holder.text.setOnClickListener(v -> this.listener.onItemClick(item));
    }
}
