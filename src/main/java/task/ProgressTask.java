/*
 * Writes one progress value into the update dialog, so each update needs a new task. A progress of
 * 42 sets the bar to 42 and the label to "42%".
 */
package task;

import app.auth.UpdateDialogHolder;
import app.net.FileDownloader;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a download's progress (0 to 100) in its dialog; runs on the main thread.
 */
public final class ProgressTask implements Runnable {

    public final int progress;
    public final int kind;
    public final FileDownloader downloader;

    public ProgressTask(int progress, int kind, FileDownloader downloader) {
        this.progress = progress;
        this.kind = kind;
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        // The downloader's callback must hold an UpdateDialogHolder as primary, or this cast
        // fails.
        UpdateDialogHolder holder = (UpdateDialogHolder) this.downloader.callback.primary;
        ((ProgressBar) holder.progressBar).setProgress(this.progress);
        ((TextView) holder.progressText).setText(this.progress + "%");
    }
}
