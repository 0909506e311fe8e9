/*
 * Calls ConfigLoader.restoreOrLoad directly with a ConfigBean and a Recorder, waits for the
 * recorded result, "success" or "error:" followed by the message, then checks Config, AppState and
 * the saved rows. The tests cover a repository offering its lines, a short name expanded over the
 * server's domain suffixes, a live m3u config, refused addresses and a failed load that restores
 * the previous config. Before each test, reset clears the database instance and the loading flag
 * and builds a fresh SettingActivity to host any dialogs.
 */
package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import app.auth.ServerConfig;
import app.auth.SessionState;
import app.resolve.ProxyHolder;
import app.task.AppState;
import app.task.Config;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.SettingActivity;

import com.tornerix.android.tv.ConfigFiles.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    /**
     * Builds a one-site VOD config whose key, name and api come from the argument; for example
     * vod("a") gives key "a" and api "csp_a".
     */
    static String vod(String key) {
        return "{\"sites\":[{\"key\":\"" + key + "\",\"name\":\"" + key + "\",\"type\":3,\"api\":\"csp_" + key + "\"}]}";
    }

    SettingActivity activity;

    @Before
    public void reset() {
        AppDatabase.instance = null;
        ConfigLoader.loading = false;
        this.activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void aRepositoryOffersItsLinesAndThePickedOneIsLoaded() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            files.put("/a.json", vod("a"));
            String lineB = files.put("/b.json", vod("b"));
            // Of the three entries only two are offered, because the ftp one is dropped; "a.json"
            // and "/b.json" resolve against the repository address.
            String repo = files.put("/repo.json", "{\"urls\":[{\"name\":\"A\",\"url\":\"a.json\"},{\"name\":\"B\",\"url\":\"/b.json\"},{\"url\":\"ftp://x/c.json\"}]}");
            Recorder callback = new Recorder();
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create(repo, "Repo", 0), callback);
            Screen.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, list.getListView().getAdapter().getCount());
            assertEquals("仓库线路列表", Screen.texts(list.getWindow().getDecorView()).get(0));
            // Position 1 picks line B, so the loaded site key must be "b" and the saved user
            // address must be B's resolved url.
            list.getListView().performItemClick(null, 1, 1);
            Screen.await(() -> callback.result != null);
            assertEquals("success", callback.result);
            assertEquals("b", Config.config.sites.get(0).getKey());
            assertEquals(lineB, Config.userConfigUrl(0));
            ConfigBean saved = ConfigBean.find(repo, 0);
            // The repository itself is saved under a prefixed name, with its JSON kept so its
            // lines can be offered again.
            assertEquals("仓库 · Repo", saved.getName());
            assertTrue(saved.getJson().contains("urls"));
        }
    }

    @Test
    public void aShortNameIsProbedOnTheServersDomainSuffixes() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            files.put("/", vod("s"));
            SessionState state = new SessionState();
            state.config = new ServerConfig();
            // A suffix with a port is not a bare host and is skipped.
            state.config.repoDomains = "bad.test:8080, short.test";
            Prefs.put(state.toJson(), "auth_device_login");
            // The candidate goes through the proxy, the loopback file server, which answers for any host.
            ProxyHolder.INSTANCE.setProxy("http://127.0.0.1:" + files.port());
            Recorder callback = new Recorder();
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create("demo", 0), callback);
            Screen.await(() -> callback.result != null);
            assertEquals("success", callback.result);
            assertEquals("http://demo.short.test/", Config.userConfigUrl(0));
            assertEquals("s", Config.config.sites.get(0).getKey());

            Recorder tooLong = new Recorder();
            // "sevench" has seven characters, one more than the six a short name may have, so it
            // is refused before any probe.
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create("sevench", 0), tooLong);
            Screen.await(() -> tooLong.result != null);
            assertEquals("error:配置解析失败：短名称不能超过 6 位；完整配置请填写地址", tooLong.result);
        } finally {
            // The proxy is reset even on failure, so later tests do not send requests through a
            // file server that has closed.
            ProxyHolder.INSTANCE.setProxy("");
        }
    }

    @Test
    public void aLiveConfigGoesIntoTheChannelGroupAndBadAddressesAreRefused() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String m3u = files.put("/live.m3u", "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1/one.m3u8\n");
            Recorder live = new Recorder();
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create(m3u, 1), live);
            Screen.await(() -> live.result != null);
            assertEquals("success", live.result);
            // A live config is kept as its raw m3u text in AppState.
            assertTrue(AppState.instance.source.startsWith("#EXTM3U"));
            assertEquals(m3u, AppState.instance.getConfig().getUrl());
            assertEquals(m3u, Config.userConfigUrl(1));

            Recorder ftp = new Recorder();
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create("ftp://127.0.0.1/vod.json", 0), ftp);
            Screen.await(() -> ftp.result != null);
            assertEquals("error:配置解析失败：不支持的配置地址协议", ftp.result);

            // A failed load leaves the loader free for the next one.
            Recorder big = new Recorder();
            // The payload holds 4 × 1024 × 1024 characters plus the JSON around them, just over 4
            // MB, so it is refused.
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create(files.put("/big.json", "{\"sites\":[\"" + "x".repeat(4 * 1024 * 1024) + "\"]}"), 0), big);
            Screen.await(() -> big.result != null);
            assertEquals("error:配置解析失败：配置文件超过 4 MB", big.result);
        }
    }

    @Test
    public void aFailedLoadRestoresThePreviousConfigAndReportsTheError() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String first = files.put("/a.json", vod("a"));
            Recorder callback = new Recorder();
            ConfigLoader.restoreOrLoad(this.activity, ConfigBean.create(first, 0), callback);
            Screen.await(() -> callback.result != null);
            ConfigBean previous = Config.config.config;
            // Clearing the loaded config makes the restore visible: the sites can only come back
            // from the previous bean.
            Config.config.clear();
            Recorder failed = new Recorder();
            ConfigLoader.loading = true;
            // Sets loading the way a load in progress would, then reports an error straight to a
            // ConfigCallback holding the previous bean, which must restore that bean and clear the
            // flag.
            new ConfigCallback(failed, 0, false, new RepoConfig(files.url("/b.json"), vod("b"), null), previous).onError("线路无效");
            Screen.await(() -> failed.result != null);
            assertEquals("error:线路无效", failed.result);
            assertEquals("a", Config.config.sites.get(0).getKey());
            assertEquals(first, Config.config.config.getUrl());
            assertEquals(false, ConfigLoader.loading);
        }
    }
}
