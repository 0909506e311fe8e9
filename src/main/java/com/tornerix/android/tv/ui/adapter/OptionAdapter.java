package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    public final List<String> items = new ArrayList<>();
    public final SelectDialog dialog;
    public int selected;

    public OptionAdapter() {
        this(null);
    }

    public OptionAdapter(SelectDialog dialog) {
        this.dialog = dialog;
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
        holder.text.setText(this.items.get(position));
        holder.text.setActivated(position == this.selected);
        holder.text.setOnClickListener(v -> {
            this.selected = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (this.dialog != null && this.dialog.callback != null) this.dialog.callback.onResult(this.selected);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView text;

        public ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
