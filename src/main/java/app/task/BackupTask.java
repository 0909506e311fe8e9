/*
 * Runs one action chosen by kind against the given callback. Kinds 0 to 6 and 8 report a fixed
 * message to onError, except kind 2, which calls onSuccess. Kind 7 passes the database files and a
 * JSON export of preferences to a backup directory, then zips that directory into an archive named
 * by time. Kind 9 measures a directory and posts its size as readable text. Any other kind acts on
 * that same directory and then posts a success report. Kinds 7 and 9 and the default reach the
 * callback only through tasks posted with App.post.
 */
package app.task;

import app.backup.BackupNotifier;
import app.callback.LoadCallback;
import app.channel.Helpers;
import app.live.callback.LiveCallback;
import app.net.QrCodeEncoder;

import com.tornerix.android.tv.App;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipOutputStream;

/**
 * Runnable that reports load results, creates a backup or handles the cache, selected by {@code kind}.
 */
public final class BackupTask implements Runnable {

    /**
     * Selects the branch in run: each value from 0 to 9 has its own case, and any other value
     * takes the default.
     */
    public final int kind;
    /**
     * Only the default branch checks this for null; every other kind calls or passes it on
     * directly.
     */
    public final LoadCallback callback;

    public BackupTask(LoadCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.callback.onError("直播配置加载失败");
                return;
            case 1:
                this.callback.onError("外部播放列表无效或过大");
                return;
            case 2:
                this.callback.onSuccess();
                return;
            case 3:
                // Kinds 3 and 5 report an empty message string.
                this.callback.onError("");
                return;
            case 4:
                this.callback.onError("直播配置加载失败");
                return;
            case 5:
                this.callback.onError("");
                return;
            case 6:
                this.callback.onError("点播配置加载失败");
                return;
            case 7: {
                // Every step of this kind runs only when this directory already exists; otherwise
                // it returns without calling or posting anything to the callback.
                File backup = com.github.catvod.utils.b_2.C();
                if (backup.exists()) {
                    File database = App.instance.getDatabasePath("tv").getAbsoluteFile();
                    // The tv database and its -wal and -shm companions are each passed to b_2.c,
                    // but only when present, with a same-named target inside the backup directory.
                    File wal = App.instance.getDatabasePath("tv-wal").getAbsoluteFile();
                    File shm = App.instance.getDatabasePath("tv-shm").getAbsoluteFile();
                    if (database.exists()) {
                        com.github.catvod.utils.b_2.c(database, new File(backup, database.getName()));
                    }
                    if (wal.exists()) {
                        com.github.catvod.utils.b_2.c(wal, new File(backup, wal.getName()));
                    }
                    if (shm.exists()) {
                        com.github.catvod.utils.b_2.c(shm, new File(backup, shm.getName()));
                    }
                    File prefs = new File(backup, "tv-pref");
                    // Preferences are exported without the auth_ entries
                    Map<String, Object> map = new LinkedHashMap<>();
                    for (Map.Entry<String, ?> entry : com.github.catvod.utils.b_2.j().getAll().entrySet()) {
                        String key = entry.getKey();
                        // Entries with a null key are dropped as well, and LinkedHashMap keeps the
                        // remaining entries in the order they are iterated.
                        if (key != null && !key.startsWith("auth_")) {
                            map.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // The filtered map is serialized with Gson, and its bytes are handed over
                    // together with the tv-pref file inside the backup directory.
                    com.github.catvod.utils.b_2.K(prefs, new Gson().toJson(map).getBytes());
                    Format format = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                    // The archive name comes from this file's timestamp, formatted as twelve
                    // digits from year down to minute and followed by .tv.backup; if formatting
                    // throws, the name is only .tv.backup.
                    long lastModified = new File(backup, database.getName()).lastModified();
                    String time = "";
                    try {
                        time = format.format(Long.valueOf(lastModified));
                    } catch (Exception ignored) {
                    }
                    File archive = new File(com.github.catvod.utils.b_2.J(), Helpers.concat(time, ".tv.backup"));
                    // try-with-resources closes the stream before the catch block runs, so the
                    // delete acts on a file that is already closed.
                    try (ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(archive))) {
                        QrCodeEncoder.zip("", backup, stream);
                    } catch (Exception ignored) {
                        // A partial archive is removed, so the notifier reports the failure.
                        archive.delete();
                    }
                    // Posted on both the success path and the failure path, with the same archive
                    // File object.
                    App.post(new BackupNotifier(this.callback, archive));
                }
                return;
            }
            case 8:
                this.callback.onError("备份文件校验失败");
                return;
            case 9: {
                long bytes = QrCodeEncoder.folderSize(com.github.catvod.utils.b_2.a());
                String size;
                // Zero or negative totals skip the logarithm, whose result could not index units,
                // and show 0 KB instead.
                if (bytes <= 0L) {
                    size = "0 KB";
                } else {
                    String[] units = {"bytes", "KB", "MB", "GB", "TB"};
                    double value = bytes;
                    // The unit is floor(log base 1024 of bytes): 1536 bytes gives unit 1 and 1.5
                    // KB, while 500 bytes gives unit 0 and 500 bytes.
                    int unit = (int) (Math.log10(value) / Math.log10(1024.0));
                    // The pattern groups thousands and keeps at most one decimal, so 1048000 bytes
                    // gives unit 1 and shows as 1,023.4 KB.
                    size = new DecimalFormat("#,##0.#").format(value / Math.pow(1024.0, unit)) + " " + units[unit];
                }
                // The size text goes back through a ToastTask of kind 1, which passes it to
                // onResult when that task runs.
                App.post(new ToastTask((LiveCallback) this.callback, size, 1));
                return;
            }
            default:
                // Acts on the same directory whose size kind 9 reports.
                com.github.catvod.utils.b_2.b(com.github.catvod.utils.b_2.a());
                if (this.callback != null) {
                    // Success is reported through a new task of kind 2, not by calling onSuccess
                    // directly.
                    App.post(new BackupTask(this.callback, 2));
                }
                return;
        }
    }

}
