/*
 * Restores app data from the newest backup archive. It reads every zip entry into memory and
 * checks the preferences and the database header before changing anything, so a failed check
 * leaves the current data in place. It then closes the database, replaces its files, rewrites the
 * preferences by value type and posts the settings reload and the config load.
 */
package app.backup;

import android.content.SharedPreferences;

import app.live.callback.SettingCallback;
import app.live.callback.SettingReloadTask;
import app.task.BackupTask;
import app.task.VodConfig;
import app.tasks.DispatchTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.SettingActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the newest backup (BackupTask kind 7) back: the database files and the preferences, the
 * auth_ entries left out. An archive without a database or without its preferences fails the
 * check (BackupTask kind 8); otherwise the settings screen reloads (DispatchTask kind 20) and the
 * restored VOD config is loaded.
 */
public final class RestoreTask implements Runnable {

    public final SettingActivity activity;

    public RestoreTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The same callback serves both the failure report and the later config load.
        SettingCallback callback = new SettingCallback(this.activity, 1);
        Map<String, byte[]> entries = new HashMap<>();
        JsonObject prefs;
        try {
            File[] archives = com.github.catvod.utils.b_2.J().listFiles((dir, name) -> name.endsWith(".tv.backup"));
            // Archives sort by file name and the last one is taken as the newest; with no archive,
            // the index is out of range and the catch reports kind 8.
            Arrays.sort(archives);
            try (ZipFile zip = new ZipFile(archives[archives.length - 1])) {
                for (ZipEntry entry : Collections.list(zip.entries())) entries.put(entry.getName(), zip.getInputStream(entry).readAllBytes());
            }
            prefs = JsonParser.parseString(new String(entries.get("tv-pref"))).getAsJsonObject();
            // The database entry must begin with the 15-character SQLite header; a missing or
            // shorter entry also throws into the catch.
            if (!new String(entries.get("tv"), 0, 15).equals("SQLite format 3")) throw new IllegalStateException();
        } catch (Exception e) {
            App.post(new BackupTask(callback, 8));
            return;
        }
        // The open database is closed before its files are deleted and rewritten.
        AppDatabase.get().close();
        try {
            for (String name : new String[]{"tv", "tv-wal", "tv-shm"}) {
                File file = App.instance.getDatabasePath(name);
                // All three files are deleted first, so a WAL or SHM file that the archive lacks
                // does not stay next to the restored database.
                file.delete();
                if (entries.containsKey(name)) Files.write(file.toPath(), entries.get(name));
            }
        } catch (IOException ignored) {
        }
        SharedPreferences.Editor editor = com.github.catvod.utils.b_2.j().edit();
        // Example: 5 is stored as an int, 1.5 as a float, and 3000000000 as a long, because its
        // int value wraps and no longer equals the long.
        for (Map.Entry<String, JsonElement> entry : prefs.entrySet()) {
            String key = entry.getKey();
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            // Keys with the auth_ prefix are not written, so the auth_ values the device holds now
            // are kept.
            if (key.startsWith("auth_")) continue;
            // Numbers come back as they were written: a float keeps its point, an int fits in 32 bits.
            if (value.isBoolean()) editor.putBoolean(key, value.getAsBoolean());
            else if (value.isString()) editor.putString(key, value.getAsString());
            else if (value.getAsString().contains(".")) editor.putFloat(key, value.getAsFloat());
            else if (value.getAsLong() == value.getAsInt()) editor.putInt(key, value.getAsInt());
            else editor.putLong(key, value.getAsLong());
        }
        // commit writes synchronously, so the restored values are on disk before the reload and
        // config load are posted.
        editor.commit();
        App.post(new DispatchTask(new SettingReloadTask(this.activity), 20));
        App.post(() -> VodConfig.loadNew(ConfigBean.current(), callback));
    }
}
