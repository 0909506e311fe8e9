package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.StateHolder;
import com.tornerix.android.tv.bean.Choice;
import listener.ChoiceListener;

/**
 * The choices of a StateHolder choice dialog (kind 22), taken from the holder's ChoiceListener
 * when first read; a click hands the choice to the listener and closes the dialog.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<TextHolder> {

    public final StateHolder holder;
    private List<Choice> items;

    public ChoiceAdapter(StateHolder holder) {
        this.holder = holder;
    }

    public List<Choice> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
            if (this.holder.secondary != null) this.items.addAll(((ChoiceListener) this.holder.secondary).getChoices());
        }
        return this.items;
    }

    /** Position of the current choice, 0 when none is current. */
    public int getCurrent() {
        List<Choice> list = getItems();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCurrent()) return i;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TextHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder viewHolder, int position) {
        Choice choice = getItems().get(position);
        viewHolder.text.setText(choice.getName());
        viewHolder.text.setActivated(choice.isCurrent());
        viewHolder.text.setOnClickListener(view -> {
            ((ChoiceListener) this.holder.secondary).onChoiceClick(choice);
            ((AlertDialog) this.holder.quaternary).dismiss();
        });
    }
}
