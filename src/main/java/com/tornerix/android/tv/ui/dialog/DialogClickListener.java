/*
 * Click handler that casts host.target to MembershipDialog. It reloads plans for mode 0 and
 * restores the order for any other mode.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import app.live.callback.HistoryHelper;

public final class DialogClickListener implements View.OnClickListener {
    public final HistoryHelper host;
    public final int mode;

    public DialogClickListener(HistoryHelper host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((MembershipDialog) host.target).loadPlans();
                return;
            default:
                ((MembershipDialog) host.target).restoreOrder();
        }
    }
}
