/*
 * Drives the TV home screen through Robolectric. Launching it starts the local server. The menu
 * key opens an eight-row menu whose rows start other screens. A choice saved in custom settings
 * makes the menu key open that screen directly. A second test feeds a permission result to the
 * custom settings screen and checks that a dialog opens only when permission is granted.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import app.media.codec.ProxyDispatcher;
import app.server.Server;

import com.tornerix.android.tv.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Takes the next started intent off the shadow's queue and returns its target class name, so
     * two calls in a row see two different starts.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuKeyOpensTheHomeMenuAndItsTargets() throws Exception {
        // Stops any server left running, so the 200 below shows that launching the home screen
        // started it.
        LocalServer.instance.stop();
        HomeActivity home = (HomeActivity) Screen.launch();
        // The config load has ended (no VOD address here) and the home is no longer loading.
        Screen.await(() -> !home.loading);
        // The home screen runs the local server: this device's page answers.
        assertEquals(200, ((HttpURLConnection) new URL(Server.instance.address(true) + "/device").openConnection()).getResponseCode());

        Dialog menu = Screen.pressMenu(home);
        assertTrue(menu.isShowing());
        // The order of the rows fixes the indexes clicked below: row 2 starts LiveActivity and row
        // 7 starts SettingActivity.
        assertEquals(Arrays.asList("站点", "点播", "直播", "历史", "搜索", "推送", "收藏", "设置"), Screen.texts(menu.getWindow().getDecorView()));
        Screen.clickRow(menu, 2);
        assertFalse(menu.isShowing());
        assertEquals(LiveActivity.class.getName(), started(home));

        // The menu is pressed again because picking a row closed it.
        Screen.clickRow(Screen.pressMenu(home), 7);
        com.github.catvod.utils.b_2.s("socks5://127.0.0.1:1080", "proxy");
        SettingActivity settings = (SettingActivity) Screen.next(home);
        assertEquals("socks5", settings.binding.proxyText.getText().toString());

        // Settings -> custom settings: the menu-key chooser changes the label, and the home's menu key then opens that entry.
        settings.binding.customText.performClick();
        SettingCustomActivity custom = (SettingCustomActivity) Screen.next(settings);
        assertEquals("默认", custom.binding.homeMenuText.getText().toString());
        custom.binding.homeMenuText.performClick();
        Screen.idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser has nine rows, one more than the home menu; row 4 sets the label checked
        // next, which is the same text as menu row 3.
        assertEquals(9, Screen.texts(chooser.getWindow().getDecorView()).size());
        Screen.clickRow(chooser, 4);
        assertFalse(chooser.isShowing());
        assertEquals("历史", custom.binding.homeMenuText.getText().toString());
        // With that choice saved, the menu key now starts HistoryActivity.
        Screen.pressMenu(home);
        assertEquals(HistoryActivity.class.getName(), started(home));
    }

    @Test
    public void theStoragePermissionResultOpensTheListInCustomSettingsOnlyWhenGranted() {
        SettingCustomActivity custom = Robolectric.buildActivity(SettingCustomActivity.class).setup().get();
        new ProxyDispatcher(custom, 10).onResult(false, new ArrayList(), new ArrayList());
        // A denied result opens no dialog; null holds because nothing earlier in this test has
        // shown one.
        assertEquals(null, ShadowDialog.getLatestDialog());
        new ProxyDispatcher(custom, 10).onResult(true, new ArrayList(), new ArrayList());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
