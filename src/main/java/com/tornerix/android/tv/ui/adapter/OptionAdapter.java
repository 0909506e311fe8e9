/*
 * A single-choice list of strings: the row at selected is drawn activated, and a click moves the
 * selection, rebinds all rows and reports the new index. The index goes to the SelectDialog's
 * callback when a dialog was given, otherwise to this adapter's own callback, and is dropped if
 * that callback is null.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.dialog.DialogCallback;
import com.tornerix.android.tv.ui.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<TextHolder> {

    public final List<String> items = new ArrayList<>();
    public final SelectDialog dialog;
    /**
     * Starts at 0, so the first row shows as activated before any click.
     */
    public int selected;
    // The pick's receiver where no SelectDialog holds one (the storage file list).
    public DialogCallback callback;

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
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TextHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        holder.text.setText(this.items.get(position));
        holder.text.setActivated(position == this.selected);
        holder.text.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, because rows
            // are rebound as the list changes.
            this.selected = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            DialogCallback callback = this.dialog != null ? this.dialog.callback : this.callback;
            if (callback != null) callback.onResult(this.selected);
        });
    }
}
