/*
 * Checks that AuthManager.loadVodConfig, given a SessionState whose ServerConfig points at files
 * served by ConfigFiles, loads the VOD sites into Config.config and the live config into AppState,
 * then answers "success". With no addresses it answers an error at once. Closing ConfigFiles at
 * the end of the try block stops the local file server.
 */
package app.auth;

import static org.junit.Assert.assertEquals;

import app.task.AppState;
import app.task.Config;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;

import com.tornerix.android.tv.ConfigFiles.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginConfigTest {

    @Test
    public void afterLoginTheServersVodAndLiveConfigsAreLoaded() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            SessionState state = new SessionState();
            state.config = new ServerConfig();
            state.config.vodConfigUrl = files.put("/vod.json", "{\"sites\":[{\"key\":\"s\",\"name\":\"S\",\"type\":3,\"api\":\"csp_S\"}]}");
            state.config.liveConfigUrl = files.put("/live.json", "{\"lives\":[{\"key\":\"l\",\"name\":\"L\",\"api\":\"http://127.0.0.1/l.m3u\"}]}");
            Recorder callback = new Recorder();
            AuthManager.loadVodConfig(state, callback);
            // Waits for both the callback's answer and AppState's loaded flag, so the live checks
            // below don't run before the live load ends.
            Screen.await(() -> callback.result != null && AppState.instance.loaded);
            assertEquals("success", callback.result);
            assertEquals("s", Config.config.sites.get(0).getKey());
            // The live config is loaded from the URL the server gave, and its first site is the
            // one in that file.
            assertEquals(state.config.liveConfigUrl, AppState.instance.getConfig().getUrl());
            assertEquals("l", AppState.instance.getSites().get(0).getKey());

            // Without an address from the server there is nothing to load.
            Recorder empty = new Recorder();
            AuthManager.loadVodConfig(new SessionState(), empty);
            // Checked without waiting: a session with no VOD address is refused before any load
            // starts.
            assertEquals("error:点播配置为空", empty.result);
        }
    }
}
