package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Screen;

import app.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static Dialog clickRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screen.idle();
        return dialog;
    }

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static Dialog pressMenu(Activity home) {
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Screen.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuKeyOpensTheHomeMenuAndItsTargets() throws Exception {
        LocalServer.instance.stop();
        HomeActivity home = (HomeActivity) Screen.launch();
        // The config load has ended (no VOD address here) and the home is no longer loading.
        Screen.await(() -> !home.loading);
        // The home screen runs the local server: this device's page answers.
        assertEquals(200, ((HttpURLConnection) new URL(Server.instance.address(true) + "/device").openConnection()).getResponseCode());

        Dialog menu = pressMenu(home);
        assertTrue(menu.isShowing());
        assertEquals(Arrays.asList("站点", "点播", "直播", "历史", "搜索", "推送", "收藏", "设置"), Screen.texts(menu.getWindow().getDecorView()));
        clickRow(menu, 2);
        assertFalse(menu.isShowing());
        assertEquals(LiveActivity.class.getName(), started(home));

        clickRow(pressMenu(home), 7);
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
        assertEquals(9, Screen.texts(chooser.getWindow().getDecorView()).size());
        clickRow(chooser, 4);
        assertFalse(chooser.isShowing());
        assertEquals("历史", custom.binding.homeMenuText.getText().toString());
        pressMenu(home);
        assertEquals(HistoryActivity.class.getName(), started(home));
    }
}
