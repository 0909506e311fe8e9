/*
 * Routes clicks on the membership dialog's buttons by the action code fixed at construction. Codes
 * 0, 2 and 5 restore the order, and 1 opens the order's payment link or asks the user to scan it.
 * Code 3 closes the dialog, and 4 loads recent orders in the background with a mode-1
 * PaymentCallback. Any other code drops the current order and reloads the plans.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tornerix.android.tv.App;

import app.auth.Account;
import app.auth.AuthManager;
import app.auth.OrderHistoryLoader;
import app.auth.MembershipOrder;
import app.live.callback.HistoryHelper;
import app.player.DispatchRunnable;

public final class ActionClickListener implements View.OnClickListener {
    public final MembershipDialog dialog;
    public final int action;

    public ActionClickListener(MembershipDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.restoreOrder();
                return;
            case 1: {
                MembershipDialog dialog = this.dialog;
                MembershipOrder order = dialog.order;
                // Nothing happens when there is no order or its QR payload is empty.
                if (order != null && !TextUtils.isEmpty(order.qrPayload)) {
                    String message;
                    // A payload that isn't an Alipay QR URL can only be scanned, so the scan hint
                    // is toasted.
                    if (!AuthManager.isAlipayQrUrl(dialog.order.qrPayload)) {
                        message = "请使用支付宝扫描本订单二维码";
                    } else {
                        // Preset as the fallback: a successful startActivity returns before the
                        // toast, while any exception falls through to it.
                        message = "无法打开支付应用，请使用其他设备扫码";
                        try {
                            dialog.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(dialog.order.qrPayload)));
                            dialog.tipText.setText("已打开支付页。返回后仍会查询服务端入账结果。");
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    HistoryHelper.toast(message);
                }
                return;
            }
            case 2:
                dialog.restoreOrder();
                return;
            case 3:
                dialog.dialog.dismiss();
                return;
            case 4: {
                MembershipDialog dialog = this.dialog;
                // Disabled so the request isn't repeated; mode 1 of PaymentCallback re-enables it
                // on both success and error.
                dialog.recentOrderButton.setEnabled(false);
                PaymentCallback callback = new PaymentCallback(dialog, 1);
                OrderHistoryLoader loader = new OrderHistoryLoader();
                // The history load is queued only when a snapshot account comes back; the same
                // callback is handed to getSnapshotOrError.
                Account account = AuthManager.getSnapshotOrError(callback);
                if (account != null) {
                    App.execute(new DispatchRunnable(loader, account, callback, 9));
                }
                return;
            }
            case 5:
                dialog.restoreOrder();
                return;
            default:
                // Clearing the order, showing the plan container and hiding the restore button
                // return the dialog to plan selection before loadPlans refills it.
                dialog.order = null;
                dialog.planContainer.setVisibility(View.VISIBLE);
                dialog.restoreButton.setVisibility(View.GONE);
                dialog.loadPlans();
        }
    }
}
