/*
 * Collects dialog settings in a DialogParams and turns them into an androidx AlertDialog. Each
 * setter and its short alias writes into params and returns the builder for chaining. create()
 * copies onto a fresh AlertDialog.Builder only the settings that are not null, so anything left
 * null keeps the platform default.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import compat.DialogParams;

/**
 * Alert dialog builder whose settings stay readable and writable in params until create().
 */
public final class AlertBuilder {

    public final Context context;
    /**
     * This builder has no setters for message, items, itemListener or the cancel and dismiss
     * listeners, but create() still applies them when a caller sets them on params directly.
     */
    public final DialogParams params = new DialogParams();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setTitle(String title) {
        this.params.title = title;
        return this;
    }

    public AlertBuilder title(String title) {
        return setTitle(title);
    }

    public AlertBuilder setView(View view) {
        this.params.view = view;
        return this;
    }

    public AlertBuilder view(View view) {
        return setView(view);
    }

    public AlertBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.params.positiveText = text;
        this.params.positiveListener = listener;
        return this;
    }

    // The negative button always reads 取消.
    public AlertBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        this.params.negativeListener = listener;
        return this;
    }

    public AlertBuilder negative(DialogInterface.OnClickListener listener) {
        return setNegativeButton(listener);
    }

    /**
     * Each call builds a new dialog from the params as they are now, so a change made to params
     * afterwards affects only later calls.
     */
    public AlertDialog create() {
        DialogParams p = this.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        if (p.title != null) builder.setTitle(p.title);
        if (p.message != null) builder.setMessage(p.message);
        if (p.view != null) builder.setView(p.view);
        if (p.items != null) builder.setItems(p.items, p.itemListener);
        // The button is added when either its text or its listener is set, so text alone still
        // yields a button.
        if (p.positiveListener != null || p.positiveText != null) builder.setPositiveButton(p.positiveText, p.positiveListener);
        // The label is a fixed string, since setNegativeButton takes no text; no negative button
        // appears while the listener is null.
        if (p.negativeListener != null) builder.setNegativeButton("\u53d6\u6d88", p.negativeListener);
        if (p.cancelListener != null) builder.setOnCancelListener(p.cancelListener);
        if (p.onDismissListener != null) builder.setOnDismissListener(p.onDismissListener);
        return builder.create();
    }

    /**
     * Every call creates and shows a separate dialog.
     */
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
