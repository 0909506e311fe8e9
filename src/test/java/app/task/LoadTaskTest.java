package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

import com.tornerix.android.tv.ConfigFiles.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {

    @Test
    public void anExternalPlaylistBecomesTheLiveConfigAndIsKept() throws Exception {
        AppDatabase.instance = null;
        try (ConfigFiles files = new ConfigFiles()) {
            String url = files.put("/tv.txt", "One,http://127.0.0.1/one.m3u8\nTwo,http://127.0.0.1/two.m3u8\n");
            Recorder callback = new Recorder();
            new LoadTask(AppState.instance, ConfigBean.create(url, 0), callback, true, 0).run();
            Screen.await(() -> callback.result != null);
            assertEquals("success", callback.result);
            assertTrue(AppState.instance.source.startsWith("One,"));
            ConfigBean saved = ConfigBean.find(url, 1);
            assertEquals("external-playlist-v1", saved.getName());
            assertTrue(saved.getId() > 0);

            // A JSON body is not a playlist.
            Recorder json = new Recorder();
            new LoadTask(AppState.instance, ConfigBean.create(files.put("/tv.json", "{\"lives\":[]}"), 0), json, false, 0).run();
            Screen.await(() -> json.result != null);
            assertEquals("error:外部播放列表无效或过大", json.result);
        }
    }
}
