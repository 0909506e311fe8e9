package com.tornerix.android.tv;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.AuthApi;
import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.ResultListener;

import authserver.AuthServer;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** Test helper: the account steps of the tests and the start, against the auth server stand-in. */
public final class Accounts {

    private Accounts() {
    }

    /** Collects one answer of the program's callbacks. */
    public static final class Answer implements ResultCallback {
        public String error;
        public boolean done;

        @Override
        public void onSuccess(Object result) {
            this.done = true;
        }

        @Override
        public void onError(String message) {
            this.error = message;
            this.done = true;
        }
    }

    /** Registers a new account (a fresh e-mail) by the API; returns its e-mail. */
    public static String register(String password) throws Exception {
        return register(UUID.randomUUID().toString().substring(0, 8) + "@example.com", password);
    }

    /** Registers the account by the API with the e-mail code from the mailbox; returns the e-mail. */
    public static String register(String email, String password) throws Exception {
        AuthServer.start();
        AuthApi.sendEmailCode(email, "register");
        AuthApi.register(email, AuthServer.emailCode(email, "register"), password, password);
        return email;
    }

    /** Fills the e-mail code form: e-mail, code, password, confirmation. */
    public static void fill(Dialog form, String... values) {
        int[] ids = {2131427615, 2131427616, 2131428001, 2131428002};
        for (int i = 0; i < values.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    /** Sends the e-mail code of the open form and waits for the countdown; returns the code from the mailbox. */
    public static String sendCode(Dialog form, String email, String purpose) throws Exception {
        fill(form, email);
        TextView send = form.findViewById(2131428114);
        Screen.click(send);
        Screen.await(() -> send.getText().toString().endsWith("秒后重发"));
        if (send.isEnabled()) throw new AssertionError("send enabled during the countdown");
        return AuthServer.emailCode(email, purpose);
    }

    /** Registers through the login screen's registration dialog as a user does, with the code from the mailbox. */
    public static void registerThroughTheDialog(LoginActivity page, String email, String password) throws Exception {
        Screen.click(page.binding.stepCard);
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, email, sendCode(form, email, "register"), password, password);
        Screen.click(form.findViewById(2131428165));
        Screen.await(() -> AuthManager.hasAccount() && !form.isShowing());
    }

    /** The login screen of a started program. */
    public static LoginActivity loginScreen() throws Exception {
        Screen.launch();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account into the login screen and presses login; waits until it takes input again (the login may be refused). */
    public static void login(LoginActivity page, String email, String password) throws InterruptedException {
        page.binding.account.setText(email);
        page.binding.password.setText(password);
        Screen.click(page.binding.stepAccount);
        Screen.await(() -> !page.inputLocked);
    }

    /** Logs in on the login screen and waits until the account is held. */
    public static void loggedIn(LoginActivity page, String email, String password) throws InterruptedException {
        login(page, email, password);
        Screen.await(() -> AuthManager.hasAccount() && !page.inputLocked);
    }

    /** A started program's login screen, logged in with the account. */
    public static LoginActivity loggedIn(String email, String password) throws Exception {
        LoginActivity page = loginScreen();
        loggedIn(page, email, password);
        return page;
    }

    /** The play check from the activity; an allowed play is code 1. */
    public static PlayAuthResult check(android.app.Activity activity) throws InterruptedException {
        PlayAuthResult[] out = new PlayAuthResult[1];
        AuthManager.checkPlayPermission(activity, true, new ResultListener() {
            public void onFailure(PlayAuthResult result) {
                out[0] = result;
            }

            public void onSuccess(RequestOptions user) {
                out[0] = new PlayAuthResult(1, "", 0);
            }
        });
        Screen.await(() -> out[0] != null);
        return out[0];
    }

    /** Redeems a card that the auth server issues for the logged-in account, then refreshes the membership as the card dialog does. */
    public static void member() throws Exception {
        app.auth.Account snapshot = AuthManager.buildSnapshot();
        AuthApi.redeemCard(snapshot, AuthServer.issueCard(30), UUID.randomUUID().toString());
        Answer refreshed = new Answer();
        AuthManager.refreshUser(new app.auth.SessionPaymentCallback(snapshot.sessionId, snapshot.userId, snapshot.authority, refreshed, ""));
        Screen.await(() -> refreshed.done);
    }
}
