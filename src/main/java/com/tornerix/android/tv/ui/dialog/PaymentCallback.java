/*
 * Delivers results to the membership dialog: mode 0 handles the plan list and other modes the
 * recent order history. Each path first checks dialog.isAlive(), so a result that arrives after
 * the dialog is gone changes nothing. On success, plans become focusable buttons, and orders
 * become one line each in an alert. On error, the plan path shows a reload button and the history
 * path shows a toast. Both history outcomes re-enable the recent-order button.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import alert.AlertBuilder;
import app.auth.ItemBundle;
import app.auth.MembershipOrder;
import app.auth.Plan;
import auth.PlanResult;
import app.auth.ResultCallback;
import click.ClickAction;
import app.live.callback.HistoryHelper;
import retry.RetryAction;
import state.StateIndex;

public final class PaymentCallback implements ResultCallback {
    public final MembershipDialog dialog;
    public final int mode;

    public PaymentCallback(MembershipDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object object) {
        String message;
        switch (mode) {
            case 0:
                PlanResult metadata = (PlanResult) object;
                MembershipDialog dialog = this.dialog;
                if (dialog.isAlive()) {
                    ViewGroup planContainer = dialog.planContainer;
                    // Old buttons are removed first so a reload does not stack a second set.
                    planContainer.removeAllViews();
                    // Buttons are built only when the service is enabled, payment is on and at
                    // least one plan exists; otherwise serviceOpen picks which notice to show.
                    if (metadata.enabled && metadata.payEnabled && !metadata.plans.isEmpty()) {
                        View firstButton = null;
                        for (Plan plan : (List<Plan>) metadata.plans) {
                            // An unnamed plan is labelled by its duration, so a nameless 30-day
                            // plan reads "30天", two spaces, then the formatted price.
                            View button = dialog.createButton((plan.name.isEmpty() ? plan.durationDays + "天" : plan.name) + "  " + plan.formatPrice());
                            button.setContentDescription(plan.durationDays + "天会员，价格" + plan.formatPrice());
                            button.setOnClickListener(new ClickAction(dialog, plan, 22));
                            LinearLayout.LayoutParams layout = MembershipDialog.matchWrapParams();
                            layout.topMargin = dialog.dp(6);
                            planContainer.addView(button, layout);
                            if (firstButton == null) {
                                firstButton = button;
                            }
                        }
                        if (firstButton != null) {
                            firstButton.requestFocus();
                        }
                        // Runs after every button is added so that focus navigation covers the new
                        // set.
                        dialog.updateFocusChain();
                        message = "选择套餐后将生成本订单专属支付宝二维码。";
                    } else {
                        message = metadata.serviceOpen ? "在线支付暂未开放，可使用充值卡或联系客服。" : "会员充值服务暂未开放，请稍后再试或联系客服。";
                    }
                    dialog.setLoading(message, false);
                    return;
                }
                return;
            default:
                ItemBundle events = (ItemBundle) object;
                MembershipDialog dialog1 = this.dialog;
                if (dialog1.isAlive()) {
                    dialog1.recentOrderButton.setEnabled(true);
                    StringBuilder sb = new StringBuilder();
                    for (MembershipOrder order : (List<MembershipOrder>) events.items) {
                        String orderNo = order.orderNo;
                        // Long order numbers keep only their last 8 characters behind an ellipsis,
                        // so "ORDER1234567890" becomes "…34567890".
                        if (orderNo.length() > 8) {
                            orderNo = "…" + orderNo.substring(orderNo.length() - 8);
                        }
                        sb.append(orderNo).append("  ");
                        // Payment-state ordinals 0 to 5 map to fixed labels; any other ordinal
                        // shows the unknown-state label.
                        sb.append(switch (StateIndex.ordinal(order.paymentState)) {
                            case 0 -> "待支付";
                            case 1 -> "已支付";
                            case 2 -> "已关闭";
                            case 3 -> "支付失败";
                            case 4 -> "退款中";
                            case 5 -> "已退款";
                            default -> "状态未知";
                        });
                        sb.append(" / ");
                        // Fulfillment state has five known ordinals, 0 to 4, with the same unknown
                        // fallback.
                        sb.append(switch (StateIndex.ordinal(order.fulfillmentState)) {
                            case 0 -> "待入账";
                            case 1 -> "入账中";
                            case 2 -> "已入账";
                            case 3 -> "入账失败";
                            case 4 -> "已撤销";
                            default -> "状态未知";
                        });
                        sb.append('\n');
                    }
                    // An empty list still opens the alert, with a no-orders text.
                    if (sb.length() == 0) {
                        sb.append("暂无订单记录");
                    }
                    AlertBuilder builder = new AlertBuilder(dialog1.activity).setTitle("最近订单");
                    // trim() removes the newline left after the last order line.
                    builder.params.message = sb.toString().trim();
                    builder.setPositiveButton("确定", null);
                    builder.show();
                }
        }
    }

    @Override
    public final void onError(String message) {
        switch (mode) {
            case 0:
                MembershipDialog dialog = this.dialog;
                if (dialog.isAlive()) {
                    dialog.setLoading(message, false);
                    // The error text replaces the loading text, and a reload-plans button backed
                    // by a RetryAction on this callback is shown.
                    MembershipDialog.showRestoreButton(dialog, "重新加载套餐", new RetryAction(this, 13));
                }
                return;
            default:
                MembershipDialog dialog1 = this.dialog;
                if (dialog1.isAlive()) {
                    // Re-enabled on failure too, so the user can try again.
                    dialog1.recentOrderButton.setEnabled(true);
                    HistoryHelper.toast(message);
                }
        }
    }
}
