package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.StateHolder;

import java.util.ArrayList;
import java.util.List;

import listener.ItemListener;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /** Set for a StateHolder item dialog (kind 20): its secondary is the ItemListener. */
    public Object holder;

    public ItemAdapter() {
    }

    public ItemAdapter(Object holder) {
        this.holder = holder;
    }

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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = this.items.get(position);
        holder.text.setText(String.valueOf(item));
        if (this.holder != null) holder.text.setOnClickListener(v -> ((ItemListener) ((StateHolder) this.holder).secondary).onItemClick(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView text;

        public ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
