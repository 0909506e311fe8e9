/*
 * Drives whole screens to check live configs: an M3U file and a name,url text saved in the
 * settings' live row, an ACTION_VIEW intent handed to the home screen, and the HSJC site after a
 * live load while logged in as a member. Configs are served over loopback and loaded in the
 * background, so each step waits with Screen.await before it asserts. The database, the local
 * server and the loading flag are global state, so they are reset before each test.
 */
package app.live.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.broker2.SessionManager;
import app.channel.ChannelSnapshot;
import app.task.AppState;
import app.task.Config;

import authserver.AuthServer;
import authserver.BrokerServer;

import com.tornerix.android.tv.Accounts;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.SettingActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

/** Live configs given as M3U or name,url text, an external playlist handed to the app, and the HSJC site after a live load. */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

    @Before
    public void reset() {
        // Dropping the database instance makes the next use create a fresh one, so no config saved
        // by an earlier test remains.
        AppDatabase.instance = null;
        LocalServer.instance.stop();
        // A loading flag left set by an earlier test could stop this test's load from starting.
        ConfigLoader.loading = false;
    }

    /** Types the address into the settings' live row and saves it; waits until the live list is loaded. */
    static void load(SettingActivity settings, String url) throws InterruptedException {
        settings.binding.liveText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.url)).setText(url);
        dialog.findViewById(R.id.positive).performClick();
        // Both the save and the load finish later, so the wait needs the URL in user config slot 1
        // and the app marked as loaded.
        Screen.await(() -> url.equals(Config.userConfigUrl(1)) && AppState.instance.loaded);
    }

    static List<String> siteNames() {
        List<String> names = new ArrayList<>();
        for (Site site : AppState.instance.getSites()) names.add(site.getName());
        return names;
    }

    @Test
    public void anM3uAndANameUrlConfigFromTheLiveRowListTheirGroupsAndChannels() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String stream = files.put("/one.m3u8", ConfigFiles.PLAYLIST);
            // Groups come from group-title, and the text after the comma of #EXTINF names the
            // channel.
            String m3u = files.put("/live.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"新闻\",新闻一\n" + stream + "\n#EXTINF:-1 group-title=\"体育\",体育一\n" + stream + "\n");
            // A line ending in "#genre#" opens a group; each following name,url line is a channel
            // in it.
            String text = files.put("/live.txt", "央视,#genre#\nCCTV1," + stream + "\n卫视,#genre#\n湖南," + stream + "\n");
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Each row is {config URL, first group, its channel, second group, its channel}.
            for (String[] config : new String[][]{{m3u, "新闻", "新闻一", "体育", "体育一"}, {text, "央视", "CCTV1", "卫视", "湖南"}}) {
                load(settings, config[0]);
                // The loaded config is listed first, under its own URL as its name.
                assertEquals(config[0], siteNames().get(0));
                LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
                // The second group's name is shown only once the channels have loaded.
                Screen.await(() -> Screen.texts(live.binding.getRoot()).contains(config[3]));
                // Each group lists its channel.
                for (int group = 1; group < 5; group += 2) {
                    LiveJobsTest.click(live.binding.getRoot(), config[group]);
                    assertTrue(Screen.texts(live.binding.getRoot()).contains(config[group + 1]));
                }
            }
        }
    }

    @Test
    public void anExternalPlaylistOpensTheLiveScreenAndAnotherAnswerShowsTheErrorAndGoesToTheVideoScreen() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String playlist = files.put("/mine.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"电影\",电影一\n" + files.put("/one.m3u8", ConfigFiles.PLAYLIST) + "\n");
            String other = files.put("/clip.json", "{\"title\":\"clip\"}");
            AuthServer.start();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            // The intent is handed over only once the home screen has finished its own loading.
            Screen.await(() -> !home.get().loading);
            // A one-element array so the lambdas below can store the intent they found.
            Intent[] next = new Intent[1];

            home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(playlist)));
            // The next screen is started in the background, so the queue of started screens is
            // polled until one appears.
            Screen.await(() -> (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
            assertEquals(LiveActivity.class.getName(), next[0].getComponent().getClassName());
            LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next[0]).setup().get();
            Screen.await(() -> Screen.texts(live.binding.getRoot()).contains("电影"));
            LiveJobsTest.click(live.binding.getRoot(), "电影");
            assertTrue(Screen.texts(live.binding.getRoot()).contains("电影一"));

            // The live screen's own play check (no account here) is refused and opens the login screen,
            // before or after this hand-over: Robolectric keeps one queue of started screens, so that one
            // is passed over, and the error is looked for among the toasts shown since the hand-over.
            ShadowToast.reset();
            home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(other)));
            // A login screen in the queue comes from the live screen's own play check and is
            // passed over until another screen turns up.
            Screen.await(() -> (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null && !LoginActivity.class.getName().equals(next[0].getComponent().getClassName()));
            assertTrue(ShadowToast.showedToast("外部播放列表无效或过大"));
            assertEquals(VideoActivity.class.getName(), next[0].getComponent().getClassName());
            // The answer that was not a playlist is passed to the video screen as its id.
            assertEquals(other, next[0].getStringExtra("id"));
            // The playlist stays the live config.
            assertEquals("external-playlist-v1", siteNames().get(0));
        }
    }

    @Test
    public void theHsjcSiteIsListedAgainAfterALiveConfigLoad() throws Exception {
        BrokerServer.start();
        Accounts.loggedIn(Accounts.register("secret-1"), "secret-1");
        Accounts.member();
        // The session state and the channel catalog both have to be ready before HSJC can be
        // listed.
        Screen.await(() -> SessionManager.state == 4 && ChannelSnapshot.catalog != null);
        try (ConfigFiles files = new ConfigFiles()) {
            String text = files.put("/live.txt", "央视,#genre#\nCCTV1," + files.put("/one.m3u8", ConfigFiles.PLAYLIST) + "\n");
            load(Robolectric.buildActivity(SettingActivity.class).setup().get(), text);
            // The HSJC site is added after the live load finishes, so the wait is for it alone.
            Screen.await(() -> siteNames().contains("HSJC"));
            // Exactly two sites and in this order: the loaded text config first, then HSJC.
            assertEquals(Arrays.asList(text, "HSJC"), siteNames());
        }
    }
}
