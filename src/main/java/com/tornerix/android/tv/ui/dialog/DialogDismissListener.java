package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;

import base.BaseActivity;

/**
 * Releases the CardRedeemDialog once it is gone: late results are dropped and the host's
 * lifecycle no longer reaches it.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final CardRedeemDialog owner;
    public final BaseActivity host;

    public DialogDismissListener(CardRedeemDialog owner, BaseActivity host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.released = true;
        this.owner.shown = false;
        this.host.lifecycleRegistry.removeObserver(this.owner.lifecycleObserver);
    }
}
