/*
 * Tests the video screen against a VOD config served on loopback. The first episode plays through
 * a JSON parse, and picking another episode or a package dialog row switches playback. A failed
 * parse shows its error, a bare address plays directly, and a played video appears in the history
 * list, which opens it and clears only the current config's rows. Static helpers let other screen
 * tests load this config and open video screens, and the shared list of opened screens is torn
 * down after each test.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import app.core.ShadowBaseDexClassLoader;
import app.core.SpiderJarTest;
import app.task.Config;
import app.task.SiteConfig;
import app.task.VodConfig;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.HistoryRecord;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.dialog.VipPackageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowBaseDexClassLoader.class)
public class VideoActivityTest {

    /**
     * Every screen opened through open is added here and stays until close tears it down; the list
     * is static, so other test classes that call open share it.
     */
    static final List<ActivityController<VideoActivity>> screens = new ArrayList<>();

    /** The video screens a test opened go, so their players hear no later test's events. */
    @After
    public void close() {
        // Each screen goes through pause, stop and destroy in that order; then the list, the
        // loaded config and the database handle are cleared.
        for (ActivityController<VideoActivity> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        Config.config.clear();
        AppDatabase.instance = null;
    }

    /**
     * A VOD config on loopback: its site's spider jar (SpiderJarTest's) answers a video's details and
     * plays each episode id through the config's JSON parse, which answers ids 7-1 and 7-2 with playlists
     * served here too.
     */
    public static void load(ConfigFiles files) throws Exception {
        // SpiderJarTest.cached supplies the jar spec that the site entry below names.
        String spec = SpiderJarTest.cached("https://spider.tornerix.test/vod.jar", SpiderJarTest.spiderJar());
        for (String id : new String[]{"7-1", "7-2"}) {
            // The parse's answer for an id points at that id's playlist, which is also served
            // here, so only ids 7-1 and 7-2 resolve.
            files.put("/jx/" + id, "{\"url\":\"" + files.url("/vod/" + id + "/playlist.m3u8") + "\"}");
            files.put("/vod/" + id + "/playlist.m3u8", ConfigFiles.PLAYLIST);
        }
        String url = files.put("/vod.json", "{\"sites\":[{\"key\":\"demo\",\"name\":\"Demo\",\"type\":3,\"api\":\"csp_Demo\",\"jar\":\"" + spec + "\"}],"
                + "\"parses\":[{\"name\":\"jx\",\"type\":1,\"url\":\"" + files.url("/jx/") + "\"}]}");
        ConfigFiles.Recorder loaded = new ConfigFiles.Recorder();
        VodConfig.loadNew(ConfigBean.create(url, 0), loaded);
        // Returns only after the config load has reported a result.
        Screen.await(() -> loaded.result != null);
    }

    /** The video screen as the search, home, keep and history screens open it. */
    public static VideoActivity open(String key, String id, String name) {
        // The extras are the ones the calling screens send: site key, video id, name and an empty
        // picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", key).putExtra("id", id).putExtra("name", name).putExtra("pic", "");
        // setup runs the screen through create, start and resume, and its controller is kept so
        // close can end it.
        screens.add(Robolectric.buildActivity(VideoActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    public static void awaitPlaying(VideoActivity video, String url) throws InterruptedException {
        // Waits until the player holds that address and is also playing.
        Screen.await(() -> url.equals(video.player.url) && video.player.isPlaying());
    }

    @Test
    public void theFirstEpisodePlaysThroughTheParseAndAPickedEpisodeNext() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            load(files);
            VideoActivity video = open("demo", "7", "Video 7");
            // With no pick, the first episode, id 7-1, is resolved through jx and played.
            awaitPlaying(video, files.url("/vod/7-1/playlist.m3u8"));
            assertTrue(Screen.texts(video).containsAll(List.of("Video 7", "hd", "sd", "Episode 1", "Episode 2", "jx", "选集")));

            // Adapter position 1 is Episode 2, whose id 7-2 maps to the second playlist.
            video.binding.episodeGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
            awaitPlaying(video, files.url("/vod/7-2/playlist.m3u8"));

            // The episodes control opens the package dialog, whose pick plays.
            assertTrue(video.binding.menuText.isShown());
            video.binding.menuText.performClick();
            Screen.idle();
            // The package dialog is the only fragment, so it is at index 0. Its first row plays
            // episode 7-1 again and closes the dialog.
            VipPackageDialog dialog = (VipPackageDialog) video.getSupportFragmentManager().getFragments().get(0);
            ((VerticalGridView) dialog.binding.tertiary).findViewHolderForAdapterPosition(0).itemView.performClick();
            awaitPlaying(video, files.url("/vod/7-1/playlist.m3u8"));
            assertFalse(dialog.isAdded());
        }
    }

    @Test
    public void aFailedParseShowsItsErrorAndAnAddressWithoutASitePlaysItself() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            load(files);
            // The parse answers nothing for video 8's episode.
            open("demo", "8", "Video 8");
            Screen.await(() -> "解析失败".equals(ShadowToast.getTextOfLatestToast()));
            // An empty key with an address as the id plays that address without going through a
            // site.
            VideoActivity direct = open("", files.url("/vod/7-2/playlist.m3u8"), "Direct");
            awaitPlaying(direct, files.url("/vod/7-2/playlist.m3u8"));
        }
    }

    @Test
    public void thePlayedVideoIsInTheHistoryWhichOpensItAndIsCleared() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            load(files);
            awaitPlaying(open("demo", "7", "Video 7"), files.url("/vod/7-1/playlist.m3u8"));
            // Another config's row is neither listed nor cleared.
            HistoryRecord other = new HistoryRecord();
            // This history row belongs to another config: its config id is one past the current
            // one.
            other.key = "demo@@@9";
            other.vodName = "Other";
            other.cid = SiteConfig.currentId() + 1;
            other.save();
            HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            Screen.idle();
            assertTrue(Screen.texts(history).containsAll(List.of("清空历史记录", "Video 7")));
            assertFalse(Screen.texts(history).contains("Other"));
            ViewGroup root = (ViewGroup) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
            // The content root holds the clear control at child 0 and the list at child 1.
            ViewGroup list = (ViewGroup) root.getChildAt(1);
            list.getChildAt(0).performClick();
            Intent opened = shadowOf(history).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("demo", opened.getStringExtra("key"));
            assertEquals("7", opened.getStringExtra("id"));

            View clear = root.getChildAt(0);
            assertTrue(clear.isShown());
            clear.performClick();
            Screen.idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
            Screen.idle();
            // The list is empty and the current config's rows are gone, while the other config's
            // single row is kept.
            assertEquals(0, history.adapter.getItemCount());
            assertTrue(HistoryRecord.getAll(SiteConfig.currentId()).isEmpty());
            assertEquals(1, HistoryRecord.getAll(other.cid).size());
        }
    }
}
