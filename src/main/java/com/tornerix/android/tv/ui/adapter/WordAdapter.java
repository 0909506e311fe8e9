/*
 * Shows a list of words, one text row each, and passes the clicked word to the WordListener given
 * at construction. Callers fill the public list, then call notifyChanged to rebind everything or
 * notifyRangeChanged for a span; for example, (2, 3) rebinds rows 2 to 4.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<TextHolder> {

    public final F1.AdapterDataObservable observable = new F1.AdapterDataObservable(this);
    public final List<String> items = new ArrayList<>();
    public final WordListener listener;

    public WordAdapter(WordListener listener) {
        this.listener = listener;
    }

    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    public final void notifyRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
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
        String word = this.items.get(position);
        holder.text.setText(word);
        // The word is captured at bind time, so a click reports exactly the text the row shows.
        holder.text.setOnClickListener(v -> this.listener.onItemClick(word));
    }
}
