package app.backup;

import app.callback.LoadCallback;

import java.io.File;

/**
 * Reports a finished backup on the main thread: success when the archive was written, otherwise
 * an error.
 */
public final class BackupNotifier implements Runnable {

    public final LoadCallback callback;
    public final File archive;

    public BackupNotifier(LoadCallback callback, File archive) {
        this.callback = callback;
        this.archive = archive;
    }

    @Override
    public final void run() {
        if (this.archive.exists() && this.archive.length() > 0) {
            this.callback.onSuccess();
        } else {
            this.callback.onError("");
        }
    }
}
