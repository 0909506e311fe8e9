package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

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
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {

    public final StateHolder holder;
    public final List<String> items;
    public final int kind;

    public TextAdapter(StateHolder holder, List<String> items, int kind) {
        this.holder = holder;
        this.items = items;
        this.kind = kind;
    }

    public TextAdapter(StateHolder holder, int kind) {
        this(holder, new ArrayList<>(), kind);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.text.setText(this.items.get(position));
        viewHolder.text.setOnClickListener(view -> onClick(viewHolder.getBindingAdapterPosition()));
    }

    public void onClick(int position) {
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView text;

        public ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
