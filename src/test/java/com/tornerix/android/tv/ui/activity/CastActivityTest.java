package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.event.ErrorEvent;
import app.server.Server;
import app.task.Config;

import com.tornerix.android.tv.Accounts;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** A cast posted to the local server as a phone does: the home screen loads its config and the cast screen plays its item. */
@RunWith(RobolectricTestRunner.class)
public class CastActivityTest {

    /** The started home screen, with an account logged in (a member when asked, by the test's own card). */
    private static HomeActivity home(boolean member) throws Exception {
        HomeActivity home = (HomeActivity) Screen.launch();
        String email = Accounts.register("secret-1");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.loggedIn(page, email, "secret-1");
        if (member) {
            Accounts.check(page);
            Accounts.member();
        }
        Screen.await(() -> !home.loading);
        return home;
    }

    /** Posts a cast of two items, the second to play, and opens the screen the home screen starts. */
    private static CastActivity cast(HomeActivity home, ConfigFiles files) throws Exception {
        files.put("/seg0.ts", new byte[188]);
        String form = "config=" + URLEncoder.encode(files.put("/cast.json", "{\"sites\":[]}"), "UTF-8")
                + "&url=" + URLEncoder.encode(files.put("/one.m3u8", ConfigFiles.PLAYLIST), "UTF-8")
                + "&url=" + URLEncoder.encode(files.put("/two.m3u8", ConfigFiles.PLAYLIST), "UTF-8") + "&index=1";
        assertEquals(200, Screen.post(Server.instance.address(true) + "/cast", form));
        Screen.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return (CastActivity) Screen.next(home);
    }

    @Test
    public void aCastPlaysForAMemberWithItsSubtitleControlAndErrorRecovery() throws Exception {
        HomeActivity home = home(true);
        try (ConfigFiles files = new ConfigFiles()) {
            CastActivity cast = cast(home, files);
            assertEquals(files.url("/cast.json"), Config.config.config.getUrl());
            Screen.await(() -> cast.player.isPlaying());
            assertEquals(files.url("/two.m3u8"), cast.player.url);
            // The subtitle control opens the subtitle dialog.
            assertEquals(View.VISIBLE, cast.binding.subtitle.getVisibility());
            cast.binding.subtitle.performClick();
            assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("字幕"));
            // A decoder error from the player (3001) reloads the item as HLS.
            EventBus.getDefault().post(new ErrorEvent(1, 2, 3001, 0));
            assertEquals("application/x-mpegURL", cast.player.mimeType);
            Screen.await(() -> cast.player.isPlaying());
        }
    }

    @Test
    public void aCastIsRefusedForANonMemberAndTheLoginScreenOpens() throws Exception {
        HomeActivity home = home(false);
        try (ConfigFiles files = new ConfigFiles()) {
            CastActivity cast = cast(home, files);
            Screen.await(() -> shadowOf(cast).peekNextStartedActivity() != null);
            assertFalse(cast.player.isPlaying());
            assertEquals("播放授权失败", ShadowToast.getTextOfLatestToast());
            assertEquals("SUBSCRIPTION_REQUIRED", shadowOf(cast).getNextStartedActivity().getStringExtra("access_reason"));
        }
    }
}
