/*
 * Handles the password-reset form's send-code, submit and cancel buttons, chosen by the action
 * index that AccountDialog.show assigns. Both requests run through App.execute and report to an
 * AccountCallback: mode 0 for the code and mode 1 for the submit. The dialog's busy, counting and
 * DismissFlag submitting flags stop a second request from starting while one is pending.
 * refreshViews follows each flag change so the controls match before the request leaves.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import com.tornerix.android.tv.App;

import app.auth.AuthManager;
import app.auth.CapabilityCache;
import app.auth.LoginTask2;
import app.ui.binding.EditFormBinding;
import app.player.DispatchRunnable;
import app.live.callback.HistoryHelper;

// 重置密码弹窗: 发送验证码 (0) / 提交重置 (1) / 取消 (其他)。
public final class ResetClickListener implements View.OnClickListener {

    public final int action;
    public final AccountDialog dialog;

    public ResetClickListener(AccountDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                AccountDialog dialog = this.dialog;
                // A pending send, a running countdown or a pending submit ends the click with no
                // message.
                if (dialog.busy || dialog.counting || ((DismissFlag) dialog.state).submitting) break;
                EditFormBinding b = (EditFormBinding) dialog.binding;
                String email = b.email.getText().toString().trim();
                if (!InputValidator.isValidEmail(email)) {
                    HistoryHelper.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
                    b.email.requestFocus();
                    break;
                }
                // Cleared again by AccountCallback mode 0 on either success or error.
                dialog.busy = true;
                dialog.refreshViews();
                b.sendCode.setText("\u53d1\u9001\u4e2d\u2026");
                AccountCallback callback = new AccountCallback(dialog, 0);
                // The address goes out tagged "reset"; the registration form uses "register" with
                // the same runnable.
                App.execute(new DispatchRunnable(email, "reset", callback, 4));
                break;
            }
            // case 0
            case 1: {
                AccountDialog dialog = this.dialog;
                DismissFlag state = (DismissFlag) dialog.state;
                // A pending send-code request blocks the submit as well.
                if (state.submitting || dialog.busy) break;
                EditFormBinding b = (EditFormBinding) dialog.binding;
                String email = b.email.getText().toString().trim();
                String code = b.emailCode.getText().toString().trim();
                String password = b.password.getText().toString().trim();
                String confirm = b.passwordConfirm.getText().toString().trim();
                // Checks run email, code, new password, then confirmation; the first failure
                // focuses its field and stops the click.
                if (!InputValidator.isValidEmail(email)) {
                    HistoryHelper.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
                    b.email.requestFocus();
                    break;
                }
                // A null or malformed code skips the password checks and reaches the code prompt
                // after this block.
                if (code != null && InputValidator.codePattern.matcher(code).matches()) {
                    if (!InputValidator.isValidPassword(password)) {
                        HistoryHelper.showToast("\u65b0\u5bc6\u7801\u987b\u4e3a 6-64 \u4f4d");
                        b.password.requestFocus();
                        break;
                    }
                    if (!password.equals(confirm)) {
                        HistoryHelper.showToast("\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4");
                        b.passwordConfirm.requestFocus();
                        break;
                    }
                    // Checked once more right before the flag is set, so a dismissed dialog starts
                    // nothing.
                    if (state.dismissed || state.submitting) break;
                    state.submitting = true;
                    dialog.refreshViews();
                    // AccountCallback mode 1 hides this indicator on both success and error.
                    HistoryHelper.showLoading((androidx.appcompat.app.AppCompatActivity) dialog.activity);
                    AccountCallback callback = new AccountCallback(dialog, 1);
                    // The callback is also handed to beginSessionRequest. When it returns null,
                    // this click starts no reset task and submitting stays set.
                    CapabilityCache cached = AuthManager.beginSessionRequest(callback, false);
                    if (cached == null) break;
                    // Carries the cached version with all four inputs; the last argument is 0 here
                    // and 1 in the registration form.
                    App.execute(new LoginTask2(email, code, password, confirm, cached.version, callback, 0));
                    break;
                }
                HistoryHelper.showToast("\u8bf7\u8f93\u5165 6 \u4f4d\u90ae\u7bb1\u9a8c\u8bc1\u7801");
                b.emailCode.requestFocus();
                break;
            }
            // case 1
            default: {
                AccountDialog dialog = this.dialog;
                // Cancel is ignored while a reset is pending, matching the disabled button and the
                // non-cancelable dialog.
                if (((DismissFlag) dialog.state).submitting) break;
                ((androidx.appcompat.app.AlertDialog) dialog.dialog).dismiss();
                break;
            }
        }
    }
}
