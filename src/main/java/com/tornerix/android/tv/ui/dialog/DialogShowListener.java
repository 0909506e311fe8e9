package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;

import app.auth.AuthManager;

/**
 * Starts a dialog's work once it is on screen. Kind 0: the CardRedeemDialog counts as shown and
 * focuses the code field. Kind 2: the MembershipDialog becomes active and
 * loads the plans, or, without an account, looks for an order to restore.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final Object owner;

    public DialogShowListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                CardRedeemDialog redeem = (CardRedeemDialog) this.owner;
                redeem.shown = true;
                redeem.codeInput.requestFocus();
                return;
            }
            case 2: {
                MembershipDialog membership = (MembershipDialog) this.owner;
                membership.active = true;
                if (AuthManager.hasAccount()) membership.loadPlans();
                else membership.restoreOrder();
                return;
            }
            default:
                return;
        }
    }
}
