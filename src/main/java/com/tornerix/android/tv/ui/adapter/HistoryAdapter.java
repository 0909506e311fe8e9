/*
 * An ItemAdapter with an editing flag set through setEditing; refresh rebinds every row after the
 * flag or the items change.
 */
package com.tornerix.android.tv.ui.adapter;

/** The history list: HistoryRecord rows by name. */
public class HistoryAdapter extends ItemAdapter {

    public boolean editing;

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return this.editing;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
