/*
 * Both outcomes hide the loading indicator, then act only while the page is alive. Success stores
 * the account, clears the password, toasts and finishes; failure refocuses the password and toasts
 * the message.
 */
package util;

import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.live.callback.HistoryHelper;

import com.tornerix.android.tv.ui.activity.LoginActivity;

/**
 * Login answer for a LoginActivity (account login, and the owner of the register and reset
 * dialogs it opens).
 */
public final class LoginCallback implements ResultCallback {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Hidden before the alive check, so the indicator goes away even when the page is gone.
        HistoryHelper.hideLoading();
        LoginActivity page = this.activity;
        if (!LoginActivity.isPageAlive(page)) return;
        // Input is unlocked in both outcomes so the form works again.
        page.setInputLocked(false);
        // The result must be RequestOptions. It is saved before the password is cleared and the
        // page finishes.
        page.saveAccount((RequestOptions) result);
        page.binding.password.setText("");
        HistoryHelper.showToast("\u767b\u5f55\u6210\u529f");
        page.finishLogin();
    }

    @Override
    public final void onError(String message) {
        HistoryHelper.hideLoading();
        LoginActivity page = this.activity;
        if (!LoginActivity.isPageAlive(page)) return;
        page.setInputLocked(false);
        page.binding.password.requestFocus();
        HistoryHelper.showToast(message);
    }
}
