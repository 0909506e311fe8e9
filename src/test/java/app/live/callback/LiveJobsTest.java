package app.live.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.PlaybackException;

import app.auth.AuthManager;
import app.task.AppState;

import authserver.AuthServer;

import com.tornerix.android.tv.Accounts;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live screen's jobs through its own listeners, against the auth server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    // The channels' playlists, served on loopback; the screens a test opened are closed after it
    // (an open screen would restart its channel on a later test's playback error).
    static ConfigFiles files;
    static final List<ActivityController<LiveActivity>> screens = new ArrayList<>();

    static LiveActivity open() {
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void close() {
        for (ActivityController<LiveActivity> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        if (files != null) files.close();
        files = null;
    }

    static void loggedIn(boolean member) throws Exception {
        Screen.launch();
        String email = Accounts.register("secret-1");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.loggedIn(page, email, "secret-1");
        if (!member) return;
        // The first play check binds the device (as in AuthJobsTest); it is refused until the card.
        Accounts.check(page);
        Accounts.member();
    }

    /** The live config as the config loader stores it: the current site with its groups. */
    static LiveActivity liveScreen() throws Exception {
        files = new ConfigFiles();
        Site site = new Site();
        site.key = "live";
        site.name = "live";
        for (String name : new String[]{"央视", "卫视"}) {
            LiveGroup group = new LiveGroup();
            group.name = name;
            for (int i = 1; i <= 2; i++) {
                StreamSource channel = new StreamSource();
                channel.name = name + i;
                channel.setUrls(Arrays.asList(files.put("/" + name.hashCode() + "/" + i + ".m3u8", ConfigFiles.PLAYLIST)), 0);
                group.getChannels().add(channel);
            }
            site.getGroups().add(group);
        }
        AppState.instance.setCurrent(site, false);
        LiveActivity live = open();
        // The site loads in the background; its first channel's play check is let finish.
        Screen.await(() -> !live.groupAdapter.items.isEmpty() && (live.player.isPlaying() || live.binding.progress.getVisibility() != View.VISIBLE));
        return live;
    }

    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError(text + " not shown in " + Screen.texts(root));
        view.performClick();
        Screen.idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aMemberPicksAChannelAndUsesTheControls() throws Exception {
        loggedIn(true);
        LiveActivity live = liveScreen();
        View root = live.binding.getRoot();
        assertTrue(Screen.texts(root).containsAll(Arrays.asList("收藏", "央视", "卫视", "央视1", "央视2")));
        click(root, "央视");
        click(root, "央视2");
        String url = files.url("/" + "央视".hashCode() + "/2.m3u8");
        Screen.await(() -> "央视2".equals(live.binding.info.getText().toString()) && live.player.isPlaying() && url.equals(live.player.url));
        // Scale cycles to the next name; speed steps up.
        live.binding.seekBinding.posterImage.performClick();
        assertEquals("固定宽度", ((TextView) live.binding.seekBinding.posterImage).getText().toString());
        assertEquals(1, live.binding.playerView.getResizeMode());
        String speed = ((TextView) live.binding.seekBinding.dividerView).getText().toString();
        live.binding.seekBinding.dividerView.performClick();
        Screen.idle();
        assertNotEquals(speed, ((TextView) live.binding.seekBinding.dividerView).getText().toString());
        assertEquals(1.25f, live.player.getSpeed(), 0.001f);
        // Up and down on the speed button step it by 0.25; a long press toggles it.
        live.binding.seekBinding.dividerView.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_UP, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_DPAD_UP));
        Screen.idle();
        assertEquals(1.5f, live.player.getSpeed(), 0.001f);
        live.binding.seekBinding.dividerView.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
        Screen.idle();
        assertEquals(1.25f, live.player.getSpeed(), 0.001f);
        assertEquals(live.player.getSpeedText(), ((TextView) live.binding.seekBinding.dividerView).getText().toString());
        live.binding.seekBinding.dividerView.performLongClick();
        Screen.idle();
        assertNotEquals(1.25f, live.player.getSpeed(), 0.001f);
        live.binding.seekBinding.centerText.performClick();
        assertTrue(live.binding.seekBinding.centerText.isActivated());
    }

    @Test
    public void aNonMemberIsRefusedAndSentToTheLoginScreen() throws Exception {
        loggedIn(false);
        LiveActivity live = liveScreen();
        click(live.binding.getRoot(), "央视2");
        Screen.await(() -> live.authFailed && live.binding.progress.getVisibility() != View.VISIBLE);
        // The refusal is shown, nothing plays, and the login screen opens with the reason.
        assertEquals("播放授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(live.player.isPlaying());
        android.content.Intent login = shadowOf(live).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SUBSCRIPTION_REQUIRED", login.getStringExtra("access_reason"));
    }

    @Test
    public void aRevokedSessionStopsPlaybackAndOpensTheLoginScreen() throws Exception {
        loggedIn(true);
        LiveActivity live = liveScreen();
        Screen.await(() -> live.player.isPlaying());
        // The operator unbinds the device; the next status check logs out and tells the screens.
        AuthServer.unbindDevice(AuthManager.getInstallationId());
        AuthManager.checkPlayPermission(live, true, new app.auth.ResultListener() {
            public void onFailure(app.auth.PlayAuthResult result) {
            }

            public void onSuccess(app.auth.RequestOptions user) {
            }
        });
        Screen.await(() -> live.authFailed);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(live.player.isPlaying());
        assertEquals("DEVICE_UNBOUND", shadowOf(live).getNextStartedActivity().getStringExtra("access_reason"));
    }

    @Test
    public void theControlPanelGuidePlayModeAndExternalPlayer() throws Exception {
        loggedIn(true);
        LiveActivity live = liveScreen();
        // The site's first group is its keep group; the guide of the day is held.
        StreamSource channel = AppState.instance.getSite().getGroups().get(1).getChannels().get(0);
        channel.programInfo = new com.tornerix.android.tv.bean.ProgramInfo();
        channel.programInfo.date = live.viewModel.dateFormat.format(new java.util.Date());
        channel.programInfo.key = "央视1";
        channel.programInfo.title = "新闻联播";
        com.tornerix.android.tv.bean.ProgramItem item = new com.tornerix.android.tv.bean.ProgramItem();
        item.title = "新闻联播";
        item.start = "19:00";
        channel.programInfo.getItems().add(item);
        View root = live.binding.getRoot();
        live.binding.menu.performClick();
        assertTrue(Screen.texts(root).contains("播放模式"));
        click(root, "央视");
        click(root, "央视1");
        Screen.await(() -> "央视1".equals(live.binding.info.getText().toString()) && live.player.isPlaying());
        // The guide: current programme and its list.
        live.binding.seekBinding.leftText.performClick();
        Screen.idle();
        assertTrue(Screen.texts(live.binding.detailBinding.getRoot()).containsAll(Arrays.asList("新闻联播", "19:00 新闻联播")));
        // The across toggle, then the play-mode dialog opened on the current mode.
        live.binding.seekBinding.titleText.performClick();
        assertFalse(live.binding.seekBinding.titleText.isActivated());
        live.binding.seekBinding.iconImage.performClick();
        Screen.idle();
        com.tornerix.android.tv.ui.dialog.SelectDialog dialog = (com.tornerix.android.tv.ui.dialog.SelectDialog) live.getSupportFragmentManager().getFragments().get(0);
        assertEquals(live.player.playMode, dialog.adapter.selected);
        // A long press opens the stream in an external player.
        live.binding.detailBinding.chipText3.performLongClick();
        Screen.idle();
        android.content.Intent external = shadowOf(live).getNextStartedActivity();
        assertEquals(live.player.url, ((android.content.Intent) external.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getData().toString());
    }

    static StreamSource pick(LiveActivity live, String url) {
        StreamSource channel = ((LiveGroup) live.groupAdapter.items.get(1)).getChannels().get(0);
        channel.setUrls(Arrays.asList(url), 0);
        click(live.binding.getRoot(), "央视");
        click(live.binding.getRoot(), "央视1");
        return channel;
    }

    @Test
    public void aSourceAnsweringTwoUrlsGivesTwoLinesAndTheOtherLinePlays() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/live", exchange -> {
            exchange.getResponseHeaders().add("Location", files.put("/a.m3u8", ConfigFiles.PLAYLIST) + "#" + files.put("/b.m3u8", ConfigFiles.PLAYLIST));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            loggedIn(true);
            LiveActivity live = liveScreen();
            StreamSource channel = pick(live, base + "/live");
            Screen.await(() -> live.player.isPlaying() && files.url("/a.m3u8").equals(live.player.url));
            assertEquals(Arrays.asList(files.url("/a.m3u8"), files.url("/b.m3u8")), channel.getUrls());
            // The control panel's line row shows both.
            live.binding.menu.performClick();
            Screen.idle();
            assertTrue(Screen.texts(live.binding.control.getRoot()).containsAll(Arrays.asList("线路1", "线路2")));
            assertTrue(live.getChoices().get(0).isCurrent());
            // The user picks the second line: it is played.
            live.onChoiceClick(live.getChoices().get(1));
            Screen.await(() -> live.player.isPlaying() && files.url("/b.m3u8").equals(live.player.url));
            assertTrue(live.getChoices().get(1).isCurrent());
        } finally {
            server.stop(0);
        }
    }

    /** Picks the channel at the URL and waits until its error handling restarts it. */
    static void restarted(LiveActivity live, String url) throws InterruptedException {
        pick(live, url);
        Screen.await(() -> url.equals(live.player.url));
        String item = live.player.currentItem.capability;
        Screen.await(() -> !item.equals(live.player.currentItem.capability) && url.equals(live.player.url));
    }

    @Test
    public void aChannelThatFailsReachesTheErrorHandlingAndIsRestarted() throws Exception {
        loggedIn(true);
        LiveActivity live = liveScreen();
        // An address that refuses: after the policy's retries the error restarts the channel.
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        restarted(live, "http://127.0.0.1:" + port + "/live.m3u8");
        assertFalse(live.player.isPlaying());
        // A page at a playlist's address (3002): restarted with no type forced.
        restarted(live, files.put("/page.m3u8", "<html></html>"));
        assertNull(live.player.mimeType);
        // A playlist at an address without its type is read as a plain file first (3003): the
        // restart takes it as HLS, and it plays.
        String untyped = files.put("/tv", ConfigFiles.PLAYLIST);
        pick(live, untyped);
        Screen.await(() -> live.player.isPlaying() && untyped.equals(live.player.url));
        assertEquals("application/x-mpegURL", live.player.mimeType);
    }

    @Test
    public void anHsjcChannelIsLoadedThroughItsWorkerAndAgainAfterAStallOrAnError() throws Exception {
        authserver.BrokerServer.start();
        loggedIn(true);
        Screen.await(() -> app.broker2.SessionManager.state == 4);
        Site site = new Site();
        LiveGroup group = new LiveGroup();
        StreamSource channel = new StreamSource();
        channel.setUrls(Arrays.asList("vstc://channel/101?native_id=101"), 0);
        group.getChannels().add(channel);
        // The first group is empty, so nothing is picked at the open.
        site.getGroups().add(new LiveGroup());
        site.getGroups().add(group);
        AppState.instance.setCurrent(site, false);
        LiveActivity live = open();
        Screen.await(() -> !live.groupAdapter.items.isEmpty());
        // The player's recovery listener loads the current vstc channel: the resolver chain hands it
        // to the HSJC worker, whose loopback playlist plays.
        live.currentSource = channel;
        assertTrue(live.player.liveHandler.tryLoadChannel(false));
        Screen.await(() -> app.resolve.LoadTask.matches(live.player.url) && live.player.isPlaying());
        // The worker stream stalls (its source does not answer, the worker still serves it): the
        // watchdog re-parses it after 12 s of buffering, not before.
        String played = live.player.currentItem.capability;
        live.player.player.unanswered = true;
        live.player.player.updatePlaybackInfo(live.player.player.playbackInfo.copyWithPlaybackState(2), 0, 1, false, 5, -9223372036854775807L, -1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(played, live.player.currentItem.capability);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(played, live.player.currentItem.capability);
        assertEquals(1, live.player.stallTracker.stage);
        live.player.player.unanswered = false;
        String item = live.player.currentItem.capability;
        // The worker stream fails: the channel is loaded again and plays.
        v0.PlaybackInfo info = live.player.player.playbackInfo.copy();
        info.playbackState = 1;
        info.playbackError = new PlaybackException("gone", null, 2001);
        live.player.player.updatePlaybackInfo(info, 0, 1, false, 5, -9223372036854775807L, -1, false);
        Screen.await(() -> live.player.isPlaying() && !item.equals(live.player.currentItem.capability));
        assertTrue(app.resolve.LoadTask.matches(live.player.url));
    }
}
