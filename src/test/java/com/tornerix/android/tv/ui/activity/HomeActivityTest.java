package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.media3.ui.SubtitleView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.auth.ChainedCallback;
import app.auth.SwitchClickListener;
import app.task.SiteConfig;
import app.auth.Cursor2;
import app.auth.PlayAuthResult;
import app.event.CastEvent;
import app.event.ErrorEvent;
import app.player.ChannelController;
import app.player.TaskRunnable;
import app.receiver.CastRequest;
import app.server.Server;
import app.tasks.DispatchTask;

import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.HistoryRecord;
import com.tornerix.android.tv.db.AppDatabase;

import org.greenrobot.eventbus.EventBus;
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

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuKeyOpensTheHomeMenuAndItsTargets() throws Exception {
        LocalServer.instance.stop();
        HomeActivity home = (HomeActivity) Screen.launch();
        // The config load has ended (no VOD address here) and the home is no longer loading.
        Screen.await(() -> !home.loading);
        // The home screen runs the local server: this device's page answers.
        assertEquals(200, ((HttpURLConnection) new URL(Server.instance.address(true) + "/device").openConnection()).getResponseCode());

        Dialog menu = Screen.pressMenu(home);
        assertTrue(menu.isShowing());
        assertEquals(Arrays.asList("站点", "点播", "直播", "历史", "搜索", "推送", "收藏", "设置"), Screen.texts(menu.getWindow().getDecorView()));
        Screen.clickRow(menu, 2);
        assertFalse(menu.isShowing());
        assertEquals(LiveActivity.class.getName(), started(home));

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
        assertEquals(9, Screen.texts(chooser.getWindow().getDecorView()).size());
        Screen.clickRow(chooser, 4);
        assertFalse(chooser.isShowing());
        assertEquals("历史", custom.binding.homeMenuText.getText().toString());
        Screen.pressMenu(home);
        assertEquals(HistoryActivity.class.getName(), started(home));
    }

    @Test
    public void aCastReplayedOnTheHomeScreenOpensTheCastScreenWhichGatesRecoversAndAdjustsSubtitles() throws Exception {
        HomeActivity home = (HomeActivity) Screen.launch();
        Screen.await(() -> !home.loading);
        CastEvent event = new CastEvent();
        new ChainedCallback(event, home, 3).onSuccess();
        assertEquals(event, EventBus.getDefault().getStickyEvent(CastEvent.class));
        CastActivity cast = (CastActivity) Screen.next(home);

        // What the cast hands in plays; a cast request restarts it at its index (DispatchTask 26).
        cast.player.setMedia(new java.util.HashMap(), "http://127.0.0.1:9/cast.m3u8", null, null, new ArrayList(), 15000);
        new DispatchTask(new CastRequest(cast, 2), 26).run();
        assertEquals(2, cast.index);
        // A decoder error (3001) reloads with the HLS type.
        new TaskRunnable(cast, new ErrorEvent(0, 0, 3001, 0), 20).run();
        assertEquals("application/x-mpegURL", cast.player.referer);
        new TaskRunnable(cast, new SubtitleView(cast), 21).run();
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("字幕"));

        // The play-auth listener: allowed starts the gated play, refused opens the login screen.
        boolean[] played = new boolean[1];
        Cursor2 allowed = cast.sessions.activate(() -> played[0] = true);
        new ChannelController(0, cast, allowed, false).onSuccess(null);
        assertTrue(played[0]);
        Cursor2 refused = cast.sessions.activate(null);
        new ChannelController(0, cast, refused, false).onFailure(new PlayAuthResult(3, "当前设备未绑定账号", 1));
        assertEquals(LoginActivity.class.getName(), started(cast));
    }

    @Test
    public void clearingTheHistoryEmptiesTheListAndDeletesTheCurrentConfigsRecordsOnly() {
        AppDatabase.instance = null;
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        SupportSQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        String insert = "INSERT INTO History (key, vodName, revSort, revPlay, createTime, opening, ending, position, duration, speed, player, scale, cid) VALUES (?, ?, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, ?)";
        db.execSQL(insert, new Object[]{"a", "A", SiteConfig.currentId()});
        db.execSQL(insert, new Object[]{"b", "B", SiteConfig.currentId() + 1});
        HistoryRecord shown = new HistoryRecord();
        shown.vodName = "A";
        history.adapter.items.add(shown);
        new SwitchClickListener(history, 3).onClick(null, android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, history.adapter.getItemCount());
        android.database.Cursor left = db.query("SELECT key FROM History");
        assertTrue(left.moveToFirst());
        assertEquals("b", left.getString(0));
        assertEquals(1, left.getCount());
    }
}
