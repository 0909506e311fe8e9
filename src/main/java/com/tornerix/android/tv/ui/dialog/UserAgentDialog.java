package com.tornerix.android.tv.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.tornerix.android.tv.ui.custom.CustomEditText;

/**
 * The user-agent field: typing "c" or "o" into it while empty fills in a whole user agent
 * (PrefixTextWatcher kind 2); ready is armed whenever the field is empty.
 */
public final class UserAgentDialog implements DialogInterface.OnDismissListener {

    public final Binding binding;
    public boolean ready;

    public UserAgentDialog(Context context) {
        CustomEditText input = new CustomEditText(context);
        input.setSingleLine(true);
        input.setHint("User-Agent");
        this.binding = new Binding(input);
        input.addTextChangedListener(new PrefixTextWatcher(this, 2));
        this.ready = true;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.ready = false;
    }

    public static final class Binding {
        public final CustomEditText userAgentInput;

        public Binding(CustomEditText userAgentInput) {
            this.userAgentInput = userAgentInput;
        }
    }
}
