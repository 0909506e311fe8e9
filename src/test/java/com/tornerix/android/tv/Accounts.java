package com.tornerix.android.tv;

import app.auth.AuthApi;
import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.ResultListener;

import authserver.AuthServer;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.robolectric.Robolectric;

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

    /** Registers the account by the API with the e-mail code the server sent; returns the e-mail. */
    public static String register(String email, String password) throws Exception {
        AuthServer.start();
        AuthApi.sendEmailCode(email, "register");
        AuthApi.register(email, AuthServer.emailCode(email, "register"), password, password);
        return email;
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
        page.binding.stepAccount.performClick();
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
