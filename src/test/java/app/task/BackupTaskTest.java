package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.live.callback.LiveCallback;

import com.github.catvod.utils.Prefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

import com.tornerix.android.tv.ConfigFiles.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class BackupTaskTest {

    @Test
    public void backupZipsTheDatabaseAndThePreferencesWithoutAuthKeys() throws Exception {
        AppDatabase.instance = null;
        ConfigBean config = ConfigBean.create(0);
        config.url = "http://127.0.0.1/vod.json";
        AppDatabase.get().getConfigDao().insert(config);
        Prefs.put("http://127.0.0.1/vod.json", "vod_url");
        Prefs.put("secret", "auth_token");
        Recorder callback = new Recorder();
        new BackupTask(callback, 7).run();
        Screen.idle();
        assertEquals("success", callback.result);
        File[] archives = new File(Environment.getExternalStorageDirectory(), "TV").listFiles((dir, name) -> name.matches("\\d{12}\\.tv\\.backup"));
        assertEquals(1, archives.length);
        Map<String, String> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(archives[0])) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                entries.put(entry.getName(), entry.getName().equals("tv-pref") ? new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8) : "");
            }
        }
        assertTrue(entries.keySet().toString(), entries.containsKey("tv"));
        JsonObject prefs = JsonParser.parseString(entries.get("tv-pref")).getAsJsonObject();
        assertEquals("http://127.0.0.1/vod.json", prefs.get("vod_url").getAsString());
        assertFalse(prefs.has("auth_token"));
    }

    @Test
    public void restoredDatabaseIsReadAfterTheReload() throws Exception {
        AppDatabase.instance = null;
        ConfigBean.create("http://127.0.0.1/backed-up.json", 0).save();
        new BackupTask(new Recorder(), 7).run();
        Screen.idle();
        ConfigBean.create("http://127.0.0.1/later.json", 0).save();
        assertEquals("http://127.0.0.1/later.json", ConfigBean.current().url);
        // The restore unpacks the archive over the database files; kind 18 then reopens it.
        AppDatabase.get().close();
        File archive = new File(Environment.getExternalStorageDirectory(), "TV").listFiles()[0];
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                if (!entry.getName().equals("tv-pref")) java.nio.file.Files.write(App.instance.getDatabasePath(entry.getName()).toPath(), zip.getInputStream(entry).readAllBytes());
            }
        }
        new app.tasks.DispatchTask(null, 18).run();
        assertEquals("http://127.0.0.1/backed-up.json", ConfigBean.current().url);
    }

    @Test
    public void cacheSizeIsShownAndTheCacheCleared() throws Exception {
        File cache = com.github.catvod.utils.b_2.a();
        com.github.catvod.utils.b_2.b(cache);
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "part"))) {
            out.write(new byte[1536]);
        }
        new BackupTask(new LiveCallback(0), 9).run();
        Screen.idle();
        assertEquals("1.5 KB", ShadowToast.getTextOfLatestToast());
        Recorder callback = new Recorder();
        new BackupTask(callback, 10).run();
        Screen.idle();
        assertEquals("success", callback.result);
        assertFalse(new File(cache, "part").exists());
    }
}
