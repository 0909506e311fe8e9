/*
 * Downloads one URL into one file and reports progress, success and failure by posting tasks
 * through App.post whenever a callback holder is set. download checks the scheme, clears the
 * target file, runs the request synchronously and hands the body to writeStream. writeStream
 * copies the body while enforcing maxSize and posts a progress task after each read. On success
 * download posts DownloadTask mode 1; on an Exception it deletes the partial file and posts a
 * FailureTask. httpsOnly and maxSize are plain fields read by download, so they take effect only
 * if set before it runs.
 */
package app.net;

import app.core.StateHolder;
import app.live.callback.FailureTask;

import com.tornerix.android.tv.App;
import com.github.catvod.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.HttpHelper;

import okhttp3.HttpUrl;
import okhttp3.Response;

import task.ProgressTask;

public final class FileDownloader {
    /**
     * callback may be null. The download then runs with no progress, success or failure task
     * posted.
     */
    public final StateHolder callback;
    public final File file;
    public boolean httpsOnly;
    /**
     * The default of Long.MAX_VALUE applies no size limit in practice.
     */
    public long maxSize = Long.MAX_VALUE;
    public final String url;

    public FileDownloader(String url, File file, StateHolder callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    public final void download() {
        StateHolder callback = this.callback;
        File file = this.file;
        try {
            String url = this.url;
            // HttpUrl.get throws IllegalArgumentException for a malformed URL. The catch below
            // then turns that into a failure like any other.
            if (this.httpsOnly && !HttpUrl.get(url).isHttps()) {
                throw new SecurityException("\u4e0b\u8f7d\u5730\u5740\u5fc5\u987b\u4f7f\u7528 HTTPS");
            }
            FileUtil.prepare(file);
            if (file.exists()) {
                file.delete();
            }
            // execute blocks the calling thread until the response arrives.
            Response response = HttpHelper.newCall(url).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                if (this.httpsOnly) {
                    // Every hop of a redirect chain has to stay on HTTPS
                    for (Response prior = response; prior != null; prior = prior.priorResponse()) {
                        if (!prior.request().url().isHttps()) {
                            throw new SecurityException("\u4e0b\u8f7d\u8df3\u8f6c\u79bb\u5f00 HTTPS");
                        }
                    }
                }
                // contentLength is -1 when the server sends no length, which passes this check.
                // writeStream then enforces maxSize on the bytes actually read.
                long contentLength = response.body().contentLength();
                if (contentLength > this.maxSize) {
                    throw new IllegalStateException("\u4e0b\u8f7d\u6587\u4ef6\u8fc7\u5927");
                }
                writeStream(response.body().byteStream(), contentLength);
            } catch (Throwable error) {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            response.close();
            // A body that produced no bytes still counts as a failure, so the empty file is
            // deleted and reported.
            if (!file.exists() || file.length() <= 0) {
                throw new IllegalStateException("\u4e0b\u8f7d\u6587\u4ef6\u4e3a\u7a7a");
            }
            if (callback != null) {
                App.post(new DownloadTask(this, 1));
            }
        } catch (Exception cause) {
            if (file.exists()) {
                file.delete();
            }
            if (callback != null) {
                App.post(new FailureTask(this, cause, 9));
            }
        }
    }

    public final void writeStream(InputStream inputStream, long totalLength) throws IOException {
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             FileOutputStream fileOutputStream = new FileOutputStream(this.file)) {
            byte[] buffer = new byte[4096];
            long totalBytes = 0;
            while (true) {
                int count = bufferedInputStream.read(buffer);
                if (count == -1) {
                    break;
                }
                // maxSize is checked before each chunk is written. For example, with maxSize 10000
                // and full 4096-byte reads, the third read brings the total to 12288 and throws
                // with 8192 bytes on disk.
                totalBytes += count;
                if (totalBytes > this.maxSize) {
                    throw new IllegalStateException("\u4e0b\u8f7d\u6587\u4ef6\u8fc7\u5927");
                }
                fileOutputStream.write(buffer, 0, count);
                // Progress is a whole percent capped at 100: 4096 of 10000 bytes gives 40.96,
                // truncated to 40. With a length of -1 or 0 it stays 0. A task is posted for every
                // read, even when the percent has not changed.
                int progress = totalLength > 0 ? Math.min(100, (int) (totalBytes * 100.0d / totalLength)) : 0;
                StateHolder callback = this.callback;
                if (callback != null) {
                    App.post(new ProgressTask(progress, 5, this));
                }
            }
        }
    }
}
