package app.live.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.task.AppState;

import base.BaseActivity;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.dialog.SelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The live screen as a remote reaches it: its keys, its labelled controls, and the last channel kept. */
@RunWith(RobolectricTestRunner.class)
public class LiveRemoteTest {

    /** The live screen of a live config of two groups served on loopback, each channel's playlist too; the test logs the member in first. */
    static ActivityController<LiveActivity> open(ConfigFiles files) throws Exception {
        files.put("/seg0.ts", new byte[188]);
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", logo);
        String logoUrl = files.put("/logo.png", logo.toByteArray());
        StringBuilder groups = new StringBuilder();
        for (String group : new String[]{"央视:CCTV-1:CCTV-2", "卫视:湖南:浙江"}) {
            String[] names = group.split(":");
            groups.append(groups.length() == 0 ? "" : ",").append("{\"name\":\"").append(names[0]).append("\",\"channel\":[");
            for (int i = 1; i < names.length; i++) groups.append(i == 1 ? "" : ",").append("{\"name\":\"").append(names[i]).append("\",\"logo\":\"").append(logoUrl).append("\",\"urls\":[\"").append(files.put("/" + names[i].hashCode() + ".m3u8", ConfigFiles.PLAYLIST)).append("\"]}");
            groups.append("]}");
        }
        Site site = new Site();
        site.key = "remote";
        site.type = 3;
        site.api = files.put("/live.json", "{\"groups\":[" + groups + "]}");
        AppState.instance.setCurrent(site, false);
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        Screen.await(() -> !screen.get().groupAdapter.items.isEmpty());
        return screen;
    }

    static void press(LiveActivity live, int key) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        Screen.idle();
    }

    /** The channel is named on screen, its own playlist plays and the loading has ended. */
    static void playing(LiveActivity live, String name) throws InterruptedException {
        Screen.await(() -> live.binding.info.getText().toString().startsWith(name) && live.player.isPlaying() && live.currentSource.getPlayUrl().equals(live.player.url) && !BaseActivity.isShown(live.binding.progress));
    }

    @Test
    public void theUpAndDownKeysChangeTheChannelInvertedAndAcrossGroups() throws Exception {
        LiveJobsTest.loggedIn(true);
        try (ConfigFiles files = new ConfigFiles()) {
            LiveActivity live = open(files).get();
            // The first group after the keep group plays; the list is open, and Back closes it first.
            playing(live, "CCTV-1");
            assertTrue(BaseActivity.isShown(live.binding.listContainer));
            press(live, KeyEvent.KEYCODE_BACK);
            assertFalse(BaseActivity.isShown(live.binding.listContainer));
            assertFalse(live.isFinishing());
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
            playing(live, "CCTV-2");
            // Across (on by default) at the group's end: the next group's first channel.
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
            playing(live, "湖南");
            press(live, KeyEvent.KEYCODE_DPAD_UP);
            playing(live, "CCTV-2");
            // Invert and across switched from their labelled controls in the menu panel.
            press(live, KeyEvent.KEYCODE_MENU);
            LiveJobsTest.click(live.binding.getRoot(), "换台反转");
            LiveJobsTest.click(live.binding.getRoot(), "跨组换台");
            press(live, KeyEvent.KEYCODE_BACK);
            // Up now goes on, and past the group's end it wraps within the group.
            press(live, KeyEvent.KEYCODE_DPAD_UP);
            playing(live, "CCTV-1");
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
            playing(live, "CCTV-2");
            // OK opens the channel list again.
            press(live, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(BaseActivity.isShown(live.binding.listContainer));
        }
    }

    @Test
    public void theRightKeySeeksAStepAndShowsTheTime() throws Exception {
        LiveJobsTest.loggedIn(true);
        try (ConfigFiles files = new ConfigFiles()) {
            LiveActivity live = open(files).get();
            playing(live, "CCTV-1");
            press(live, KeyEvent.KEYCODE_BACK);
            long position = live.player.getPosition();
            press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(live.player.getPosition() >= position + 10000);
            TextView time = live.binding.seekBinding.timeText;
            assertTrue(time.isShown());
            assertEquals(live.player.getPositionText(0), time.getText().toString());
            press(live, KeyEvent.KEYCODE_DPAD_LEFT);
            assertTrue(live.player.getPosition() < position + 10000);
        }
    }

    @Test
    public void theLabelledControlsOpenTheGuideTheLinesAndThePlayMode() throws Exception {
        LiveJobsTest.loggedIn(true);
        try (ConfigFiles files = new ConfigFiles()) {
            LiveActivity live = open(files).get();
            playing(live, "CCTV-1");
            View root = live.binding.getRoot();
            // The ☰ panel stays open until dismissed, each control labelled and focusable.
            live.binding.menu.performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            for (String label : Arrays.asList("线路", "默认", "换台反转", "跨组换台", "自动换源", "播放模式", "节目单")) {
                View control = LiveJobsTest.find(root, label);
                assertTrue(label, control != null && control.isShown() && control.isFocusable());
            }
            // The channel's logo is the player's artwork.
            Screen.await(() -> live.binding.playerView.getDefaultArtwork() != null);
            // The guide, closed by Back.
            LiveJobsTest.click(root, "节目单");
            assertTrue(BaseActivity.isShown(live.binding.detailBinding.getRoot()));
            press(live, KeyEvent.KEYCODE_BACK);
            assertFalse(BaseActivity.isShown(live.binding.detailBinding.getRoot()));
            // The line dialog lists the channel's line.
            press(live, KeyEvent.KEYCODE_MENU);
            LiveJobsTest.click(root, "线路");
            assertNotNull(LiveJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "线路1"));
            ShadowDialog.getLatestDialog().dismiss();
            // The play mode: the player's modes listed, the current one marked; a pick replays the channel in that mode.
            press(live, KeyEvent.KEYCODE_MENU);
            LiveJobsTest.click(root, "播放模式");
            SelectDialog dialog = (SelectDialog) live.getSupportFragmentManager().getFragments().get(0);
            View modes = dialog.getDialog().getWindow().getDecorView();
            assertTrue(LiveJobsTest.find(modes, "EXO").isActivated());
            LiveJobsTest.click(modes, "系统");
            assertEquals(0, live.player.playMode);
            playing(live, "CCTV-1");
        }
    }

    @Test
    public void theLastChannelPlayedIsPickedOnTheNextOpen() throws Exception {
        LiveJobsTest.loggedIn(true);
        try (ConfigFiles files = new ConfigFiles()) {
            ActivityController<LiveActivity> first = open(files);
            playing(first.get(), "CCTV-1");
            LiveJobsTest.click(first.get().binding.getRoot(), "卫视");
            LiveJobsTest.click(first.get().binding.getRoot(), "浙江");
            playing(first.get(), "浙江");
            assertEquals("remote@@@卫视@@@浙江@@@", Prefs.getString("keep", ""));
            first.pause().stop().destroy();
            LiveActivity live = open(files).get();
            playing(live, "浙江");
            // The keep group is listed first, under its name.
            assertEquals("收藏", live.groupAdapter.items.get(0).toString());
            assertTrue(Screen.texts(live.binding.getRoot()).contains("收藏"));
        }
    }

    @Test
    public void aChannelThatCannotBePlayedIsToldAndEndsTheLoading() throws Exception {
        LiveJobsTest.loggedIn(true);
        try (ConfigFiles files = new ConfigFiles()) {
            LiveActivity live = open(files).get();
            playing(live, "CCTV-1");
            // The next channel's address has no host.
            live.currentGroup.getChannels().get(1).setUrls(Arrays.asList("http:///nohost.m3u8"), 0);
            ShadowToast.reset();
            press(live, KeyEvent.KEYCODE_BACK);
            press(live, KeyEvent.KEYCODE_DPAD_DOWN);
            Screen.await(() -> ShadowToast.getTextOfLatestToast() != null && !BaseActivity.isShown(live.binding.progress));
            assertEquals("HSJC 换台失败，已保留原频道", ShadowToast.getTextOfLatestToast());
        }
    }
}
