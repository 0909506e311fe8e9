package com.tornerix.android.tv.ui.dialog;

import android.content.Context;

import appdialog.BaseDialog;

/**
 * The dialog a file import runs from; it closes once the file was imported.
 */
public final class ImportDialog extends BaseDialog {

    public ImportDialog(Context context) {
        super(context);
    }
}
