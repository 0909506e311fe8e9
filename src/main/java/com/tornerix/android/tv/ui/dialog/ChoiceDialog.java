package com.tornerix.android.tv.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.tornerix.android.tv.bean.Choice;

/**
 * A list of choices for a host; picking one applies it to the host and closes the dialog.
 */
public class ChoiceDialog extends AppCompatDialog {

    /**
     * What the choices apply to. A restricted host does not take the choice that is already
     * current again.
     */
    public abstract static class Host {
        public boolean restricted;

        public abstract void apply(Choice choice);
    }

    public final Host host;

    public ChoiceDialog(Context context, Host host) {
        super(context);
        this.host = host;
    }
}
