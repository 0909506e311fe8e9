/*
 * Handles the registration form's send-code, submit and cancel buttons, with the action index set
 * by AccountDialog.show choosing which. Both requests run through App.execute and report to an
 * AccountCallback whose mode matches the step: 0 for the code and 1 for the submit. The dialog's
 * flags block a send while a send is pending, a countdown runs or a submit is pending, and they
 * block a submit while either request is pending. Each flag change is followed by refreshViews, so
 * the enabled states match before the request starts.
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

// 注册弹窗: 发送验证码 (0) / 提交注册 (1) / 取消 (其他)。
public final class AccountClickListener implements View.OnClickListener {

    public final int action;
    public final AccountDialog dialog;

    public AccountClickListener(AccountDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                AccountDialog dialog = this.dialog;
                // Any of the three flags ends the click with no message; refreshViews already
                // disables sendCode in each of these states.
                if (dialog.busy || dialog.counting || ((DismissFlag) dialog.state).submitting) break;
                EditFormBinding b = (EditFormBinding) dialog.binding;
                String email = b.email.getText().toString().trim();
                if (!InputValidator.isValidEmail(email)) {
                    HistoryHelper.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
                    b.email.requestFocus();
                    break;
                }
                // Set before the request so a second click is ignored; AccountCallback mode 0
                // clears it on success and on error.
                dialog.busy = true;
                dialog.refreshViews();
                b.sendCode.setText("\u53d1\u9001\u4e2d\u2026");
                AccountCallback callback = new AccountCallback(dialog, 0);
                // The address goes out tagged "register"; the reset form uses the same runnable
                // with "reset".
                App.execute(new DispatchRunnable(email, "register", callback, 4));
                break;
            }
            // case 0
            case 1: {
                AccountDialog dialog = this.dialog;
                DismissFlag state = (DismissFlag) dialog.state;
                // busy also blocks submitting, so a submit cannot start while a code request is
                // pending.
                if (state.submitting || dialog.busy) break;
                EditFormBinding b = (EditFormBinding) dialog.binding;
                String email = b.email.getText().toString().trim();
                String code = b.emailCode.getText().toString().trim();
                String password = b.password.getText().toString().trim();
                String confirm = b.passwordConfirm.getText().toString().trim();
                // Checks run in form order (email, code, password, confirmation), and the first
                // failure focuses its field and stops.
                if (!InputValidator.isValidEmail(email)) {
                    HistoryHelper.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
                    b.email.requestFocus();
                    break;
                }
                // A null or non-matching code skips the password checks and falls through to the
                // code prompt after this block.
                if (code != null && InputValidator.codePattern.matcher(code).matches()) {
                    if (!InputValidator.isValidPassword(password)) {
                        HistoryHelper.showToast("\u5bc6\u7801\u987b\u4e3a 6-64 \u4f4d");
                        b.password.requestFocus();
                        break;
                    }
                    if (!password.equals(confirm)) {
                        HistoryHelper.showToast("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
                        b.passwordConfirm.requestFocus();
                        break;
                    }
                    // Checked again right before the flag is set, so a dismissed dialog starts no
                    // request.
                    if (state.dismissed || state.submitting) break;
                    // With submitting true, refreshViews disables every control and makes the
                    // dialog non-cancelable until AccountCallback resets the flag on error.
                    state.submitting = true;
                    dialog.refreshViews();
                    HistoryHelper.showLoading((androidx.appcompat.app.AppCompatActivity) dialog.activity);
                    AccountCallback callback = new AccountCallback(dialog, 1);
                    // The same callback is handed to beginSessionRequest. A null result starts no
                    // submit task from this click.
                    CapabilityCache cached = AuthManager.beginSessionRequest(callback, false);
                    if (cached == null) break;
                    // The version from the cached result travels with all four inputs; the reset
                    // form starts the same task with 0 as the last argument.
                    App.execute(new LoginTask2(email, code, password, confirm, cached.version, callback, 1));
                    break;
                }
                HistoryHelper.showToast("\u8bf7\u8f93\u5165 6 \u4f4d\u90ae\u7bb1\u9a8c\u8bc1\u7801");
                b.emailCode.requestFocus();
                break;
            }
            // case 1
            default: {
                AccountDialog dialog = this.dialog;
                // Cancel is ignored during a submit, matching the disabled cancel button and the
                // non-cancelable dialog.
                if (((DismissFlag) dialog.state).submitting) break;
                ((androidx.appcompat.app.AlertDialog) dialog.dialog).dismiss();
                break;
            }
        }
    }
}
