/*
 * Plain mutable holder for a dialog's title, message, custom view, buttons, item list, and cancel
 * and dismiss listeners. Every field starts null until a builder sets it.
 */
package compat;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertBuilder collects before it creates the dialog.
 */
public final class DialogParams {
    public String title;
    public String message;
    public View view;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public String[] items;
    public DialogInterface.OnClickListener itemListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
}
