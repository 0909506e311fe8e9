/*
 * Holds the single TextView that makes up a whole list row. create builds it in the parent's
 * context without attaching it, and makes it focusable by D-pad and by touch.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The row of the text list adapters: one focusable TextView. */
public class TextHolder extends RecyclerView.ViewHolder {

    public final TextView text;

    public TextHolder(TextView text) {
        super(text);
        this.text = text;
    }

    public static TextHolder create(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new TextHolder(view);
    }
}
