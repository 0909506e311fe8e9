/*
 * Text rows whose clicks are routed by kind. Kind 6 passes the row index to the StateHolder itself
 * and leaves the dialog open. Kind 5 calls the holder's secondary as an OptionListener, and every
 * other kind, not only 1, calls it as a SelectListener; both of these then dismiss the holder's
 * quaternary AlertDialog.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.StateHolder;
import listener.OptionListener;
import listener.SelectListener;

/**
 * Text rows of a StateHolder list dialog. Kind 6 (home menu, key chooser) hands the click to the
 * holder; kind 5 (options) and 1 (select) to the holder's listener, then closes the dialog.
 */
public class TextAdapter extends RecyclerView.Adapter<TextHolder> {

    public final StateHolder holder;
    public final List<String> items;
    public final int kind;

    /**
     * The list is kept rather than copied, so the caller can fill it later and notify the adapter.
     */
    public TextAdapter(StateHolder holder, List<String> items, int kind) {
        this.holder = holder;
        this.items = items;
        this.kind = kind;
    }

    public TextAdapter(StateHolder holder, int kind) {
        // Starts with an empty list for the caller to fill.
        this(holder, new ArrayList<>(), kind);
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
    public void onBindViewHolder(@NonNull TextHolder viewHolder, int position) {
        viewHolder.text.setText(this.items.get(position));
        viewHolder.text.setOnClickListener(view -> onClick(viewHolder.getBindingAdapterPosition()));
    }

    public void onClick(int position) {
        // A row that is no longer bound reports -1 (RecyclerView.NO_POSITION), and that click is
        // ignored.
        if (position < 0) return;
        if (this.kind == 6) {
            this.holder.onItemClick(position);
            return;
        }
        if (this.kind == 5) {
            ((OptionListener) this.holder.secondary).onOptionClick(position);
        } else {
            ((SelectListener) this.holder.secondary).onSelectClick(position);
        }
        ((AlertDialog) this.holder.quaternary).dismiss();
    }
}
