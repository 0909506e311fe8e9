/*
 * Handles clicks on the login page, choosing the action by code. Refresh and logout show loading
 * and start AuthManager requests, and each request gets a HistoryHelper that carries on when it
 * finishes. Login validates the fields and opens a session request. It then locks input and runs
 * the credential check off the main thread. The other codes open account, membership, card or
 * password dialogs, start a login, or open the current server address in a browser.
 */
package app.live.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.auth.AuthManager;
import app.auth.BackgroundTask2;
import app.auth.CapabilityCache;
import app.ui.binding.DialogBinding;

import com.bumptech.glide.ServerLinks;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.dialog.AccountDialog;
import com.tornerix.android.tv.ui.dialog.CardRedeemDialog;
import com.tornerix.android.tv.ui.dialog.MembershipDialog;

import util.LoginCallback;

/**
 * Clicks on the LoginActivity controls; code picks the control (see LoginActivity.initEvent).
 */
public final class ClickListener implements View.OnClickListener {

    public final int code;
    public final LoginActivity activity;

    public ClickListener(LoginActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity page = this.activity;
        switch (this.code) {
            // Codes 0 and 5 do the same thing.
            case 0:
            case 5: {
                // Reloads the device state from the server and redraws the page.
                HistoryHelper.showLoading(page);
                AuthManager.requestStateRefresh(new HistoryHelper(page, page.refreshTask, 1));
                return;
            }
            case 1:
            case 2: {
                // Unbinds this device, with or without an account.
                if (page.loggingOut) return;
                // Marks the logout as running before it starts. ActivityTask kind 3 clears this
                // flag and redraws the page when the logout ends.
                page.setLogoutEnabled(true);
                HistoryHelper.showLoading(page);
                AuthManager.beginLogout(new HistoryHelper(page, new ActivityTask(page, 3), 1), false);
                return;
            }
            case 3: {
                // Blocks a second submit while a login is in flight. The lock is set only after
                // the session request is granted.
                if (page.inputLocked) return;
                // The account is trimmed but the password is not, so spaces in a password are
                // kept.
                String account = page.binding.account.getText().toString().trim();
                String password = page.binding.password.getText().toString();
                // The account is checked before the password, so only the first empty field gets
                // the toast and the focus.
                if (account.isEmpty()) {
                    HistoryHelper.showToast("\u8bf7\u8f93\u5165\u8d26\u53f7");
                    page.binding.account.requestFocus();
                    return;
                }
                if (password.isEmpty()) {
                    HistoryHelper.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801");
                    page.binding.password.requestFocus();
                    return;
                }
                LoginCallback callback = new LoginCallback(page);
                CapabilityCache cache = AuthManager.beginSessionRequest(callback, false);
                // A null cache means the callback already has the reason.
                if (cache == null) return;
                page.setInputLocked(true);
                HistoryHelper.showLoading(page);
                // The credential check runs on a background thread with the version from the
                // granted cache. The callback then reports the result to the page.
                App.execute(new BackgroundTask2(account, password, cache.version, callback));
                return;
            }
            case 6: {
                new AccountDialog(page, new LoginCallback(page), 0).show();
                return;
            }
            case 7: {
                new AccountDialog(page, new LoginCallback(page), 1).show();
                return;
            }
            case 4: {
                // Shown while membership can be bought or a card redeemed.
                new MembershipDialog(page, page).dialog.show();
                return;
            }
            case 10: {
                new CardRedeemDialog(page, page).dialog.show();
                return;
            }
            case 8: {
                // The logged-in account changes its password.
                DialogBinding.show(page);
                return;
            }
            case 9: {
                if (page.loggingOut) return;
                // The logout flag is set only when an account is stored, and the login request
                // starts either way.
                if (AuthManager.hasAccount()) page.setLogoutEnabled(true);
                page.requestLogin();
                return;
            }
            default: {
                // 11 (the QR code) opens the user center.
                String url = ServerLinks.currentBaseUrl();
                // Any failure, such as no app to handle the view intent, shows a toast and leaves
                // the page open.
                try {
                    page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    HistoryHelper.showToast("\u65e0\u6cd5\u6253\u5f00\u94fe\u63a5");
                }
                return;
            }
        }
    }
}
