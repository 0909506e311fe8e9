/*
 * Applies the outcome of the asynchronous requests started by AccountClickListener and
 * ResetClickListener to an AccountDialog. Views change only while AccountDialog.isActive holds, so
 * a result that arrives after dismissal or activity teardown touches nothing. For a send-code
 * result it clears busy, then either starts a CodeCountDownTimer or re-enables the form. For a
 * submit result it first hides the loading indicator, then either closes the dialog and hands the
 * account to the login activity, or makes the form editable again.
 */
package com.tornerix.android.tv.ui.dialog;

import android.os.CountDownTimer;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.ui.binding.EditFormBinding;
import app.live.callback.HistoryHelper;
import util.LoginCallback;

// 注册与重置密码弹窗回调: 发码结果 (模式 0) / 注册或重置结果 (模式 1)。
public final class AccountCallback implements ResultCallback {

    /**
     * Value 0 handles the send-code result, and any other value handles the registration (or, for
     * the reset form, the reset) result.
     */
    public final int mode;
    /**
     * The dialog whose binding, flags, timer and host callback the result is applied to.
     */
    public final AccountDialog dialog;

    public AccountCallback(AccountDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object value) {
        AccountDialog dialog = this.dialog;
        switch (this.mode) {
            case 0: {
                if (AccountDialog.isActive(dialog)) {
                    // Clearing busy and setting counting together means the refreshViews call
                    // below re-enables email and submit but keeps sendCode disabled.
                    dialog.busy = false;
                    HistoryHelper.showToast("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u67e5\u6536\u90ae\u7bb1");
                    CountDownTimer timer = (CountDownTimer) dialog.timer;
                    if (timer != null) {
                        // Any previous countdown is cancelled before a new one starts, so two
                        // timers never write to sendCode at once.
                        timer.cancel();
                    }
                    dialog.timer = null;
                    dialog.counting = true;
                    // Kind 0 picks the branch that writes the remaining seconds to sendCode.
                    // start() returns the timer itself, so the field holds the running instance
                    // that the next cancel reaches.
                    dialog.timer = new CodeCountDownTimer(dialog, 0).start();
                    dialog.refreshViews();
                    ((EditFormBinding) dialog.binding).emailCode.requestFocus();
                }
                break;
            }
            // case 0
            default: {
                RequestOptions result = (RequestOptions) value;
                // Runs before the isActive check, so the indicator shown at submit goes away even
                // when the dialog or activity is already gone.
                HistoryHelper.hideLoading();
                if (AccountDialog.isActive(dialog)) {
                    ((androidx.appcompat.app.AlertDialog) dialog.dialog).dismiss();
                    // The LoginCallback given to the form constructor; its activity stores the
                    // account and completes the login.
                    LoginCallback callback = (LoginCallback) dialog.callback;
                    LoginActivity activity = callback.activity;
                    activity.saveAccount(result);
                    // The login screen's password field is emptied after the account is saved;
                    // finishLogin is called last, after the toast.
                    activity.binding.password.setText("");
                    // dialog.mode 1 is the reset form, so the toast differs between reset and
                    // registration.
                    HistoryHelper.showToast(dialog.mode == 1 ? "\u5bc6\u7801\u5df2\u91cd\u7f6e\uff0c\u767b\u5f55\u6210\u529f" : "\u6ce8\u518c\u5e76\u767b\u5f55\u6210\u529f");
                    activity.finishLogin();
                }
                break;
            }
        }
    }

    @Override
    public final void onError(String message) {
        AccountDialog dialog = this.dialog;
        switch (this.mode) {
            case 0: {
                if (AccountDialog.isActive(dialog)) {
                    dialog.busy = false;
                    dialog.refreshViews();
                    ((EditFormBinding) dialog.binding).sendCode.requestFocus();
                    HistoryHelper.showToast(message);
                }
                break;
            }
            // case 0
            default: {
                HistoryHelper.hideLoading();
                if (AccountDialog.isActive(dialog)) {
                    // submitting goes back to false only if the dialog was not dismissed;
                    // refreshViews then re-enables the fields and cancel and makes the dialog
                    // cancelable again.
                    DismissFlag state = (DismissFlag) dialog.state;
                    if (!state.dismissed) {
                        state.submitting = false;
                    }
                    dialog.refreshViews();
                    ((EditFormBinding) dialog.binding).submit.requestFocus();
                    HistoryHelper.showToast(message);
                }
                break;
            }
        }
    }
}
