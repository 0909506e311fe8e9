/*
 * Opens the login screen from the home screen after a failed play authorization and checks what it
 * shows: the installation id, an image, the auth server's base link, and a focus chain that wraps.
 * It also checks that typing an at sign in the account field pops up mail domains, and that
 * picking one completes the address.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.auth.AuthManager;
import app.auth.PlayAuthResult;

import authserver.AuthServer;

import com.bumptech.glide.ServerLinks;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.ui.dialog.EmailUtil;

import androidx.appcompat.widget.ListPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import popup.ListPopup;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Starts the login screen with a play-auth result built from fixed values, then takes the
     * started screen from the home screen.
     */
    private LoginActivity open() throws Exception {
        Activity home = Screen.launch();
        LoginActivity.startWithReason(home, new PlayAuthResult(2, "", 0));
        return (LoginActivity) Screen.next(home);
    }

    @Test
    public void opensAfterAFailedPlayAuthorization() throws Exception {
        LoginActivity login = open();
        List<String> texts = Screen.texts(login);
        assertTrue(texts.toString(), texts.contains("\u672a\u767b\u5f55"));
        assertTrue(texts.toString(), texts.contains("\u6e38\u5ba2"));
        assertTrue(texts.toString(), texts.contains(AuthManager.getInstallationId()));
        assertTrue(texts.toString(), texts.contains("[image]"));
        // The links point at the test auth server, and the screen shows that base address as text.
        assertEquals(AuthServer.baseUrl, ServerLinks.currentBaseUrl());
        assertTrue(texts.toString(), texts.contains(ServerLinks.currentBaseUrl()));
        // The focus chain of the visible controls wraps both ways.
        assertEquals(login.binding.redeemSubscription.getId(), login.binding.account.getNextFocusUpId());
        assertEquals(login.binding.account.getId(), login.binding.redeemSubscription.getNextFocusDownId());
    }

    @Test
    public void accountFieldOffersMailDomainsAfterTheAtSign() throws Exception {
        LoginActivity login = open();
        login.binding.account.setText("abc@");
        Screen.idle();
        // The popup is reached through the account field's watcher, whose pending request holds
        // it.
        ListPopupWindow window = ((ListPopup) login.inputWatcher.pendingRequest.primary).popupWindow;
        assertTrue(window.isShowing());
        // The popup has one row per provider label.
        assertEquals(EmailUtil.providerLabels.length, window.getListView().getAdapter().getCount());
        window.performItemClick(0);
        // Row 0 appends the first provider domain after the typed at sign.
        assertEquals("abc@" + EmailUtil.providerDomains[0], login.binding.account.getText().toString());
    }
}
