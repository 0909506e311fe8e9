package com.tornerix.android.tv.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import alert.AlertBuilder;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomEditText;

/**
 * The user-agent field: typing "c" or "o" into it while empty fills in a whole user agent
 * (PrefixTextWatcher kind 2); ready is armed whenever the field is empty. The dialog saves the
 * field as the "ua" preference, which the player sends.
 */
public final class UserAgentDialog implements DialogInterface.OnDismissListener {

    public final Binding binding;
    public final AlertDialog dialog;
    public boolean ready;

    public UserAgentDialog(Context context) {
        CustomEditText input = new CustomEditText(context);
        input.setId(R.id.url);
        input.setSingleLine(true);
        input.setHint("User-Agent");
        this.binding = new Binding(input);
        input.addTextChangedListener(new PrefixTextWatcher(this, 2));
        this.ready = true;
        this.dialog = new AlertBuilder(context).setTitle("User-Agent").setView(input).setPositiveButton("确定", (dialog, which) -> Prefs.put(input.getText().toString().trim(), "ua")).setNegativeButton((dialog, which) -> {}).create();
    }

    public final void show() {
        this.binding.userAgentInput.setText(Prefs.getString("ua", ""));
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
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
