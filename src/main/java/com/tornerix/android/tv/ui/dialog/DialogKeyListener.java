package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.settings.AppSettings;
import app.net.QrCodeEncoder;

/**
 * Key listener for the package dialog. It calls owner.dismiss() for the menu key only when the activity
 * is fullscreen and key mode is 1.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final VipPackageDialog owner;

    public DialogKeyListener(VipPackageDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (owner.activity.fullscreen && QrCodeEncoder.isMenuKey(keyEvent) && AppSettings.getKeyMode() == 1) {
            owner.dismiss();
        }
        // Returns false so the dialog still handles the key normally.
        return false;
    }
}
