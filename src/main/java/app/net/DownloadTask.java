/*
 * A Runnable whose job depends on mode. Mode 0 runs FileDownloader.download. Any other mode
 * finishes an update download: it verifies the APK and turns the update dialog's button into
 * either a retry or an install action. FileDownloader posts mode 1 only after a file is complete
 * and non-empty. That branch reads the dialog holder, activity, AlertDialog and UpdateInfo from
 * fixed slots of the downloader's StateHolder, so whoever starts the download must fill those
 * slots.
 */
package app.net;

import app.auth.ActionClickListener;
import app.auth.AuthManager;
import app.auth.DialogClickListener;
import app.auth.UpdateDialogHolder;
import app.auth.UpdateInfo;
import app.core.StateHolder;
import app.live.callback.HistoryHelper;

import android.app.Activity;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import androidx.appcompat.app.AlertDialog;

public final class DownloadTask implements Runnable {
    public final int mode;
    public final FileDownloader downloader;

    public DownloadTask(final FileDownloader downloader, final int mode) {
        this.mode = mode;
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        // Every mode other than 0 takes the default branch, not just 1.
        switch (this.mode) {
            case 0: {
                final FileDownloader downloader = this.downloader;
                downloader.download();
                break;
            }
            default: {
                final FileDownloader downloader = this.downloader;
                final File apkFile = downloader.file;
                final StateHolder holder = downloader.callback;
                // The StateHolder slots are cast unchecked. quaternary must hold UpdateInfo,
                // secondary an Activity, primary an UpdateDialogHolder and tertiary an
                // AlertDialog, or ClassCastException is thrown.
                final UpdateInfo updateInfo = (UpdateInfo) holder.quaternary;
                final Activity downloadActivity = (Activity) holder.secondary;
                final UpdateDialogHolder bindView = (UpdateDialogHolder) holder.primary;
                try {
                    // verifyApk signals failure by throwing. The file is then deleted, a message
                    // is shown, and the button gets an ActionClickListener with mode 0 as a retry.
                    AuthManager.verifyApk(downloadActivity, apkFile, updateInfo);
                }
                catch (Exception cause) {
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    HistoryHelper.showMessage("\u66f4\u65b0\u5305\u5b89\u5168\u6821\u9a8c\u5931\u8d25");
                    ((TextView)bindView.statusText).setText((CharSequence)"\u66f4\u65b0\u5305\u5b89\u5168\u6821\u9a8c\u5931\u8d25");
                    final Button retryButton = (Button)bindView.actionButton;
                    retryButton.setText((CharSequence)"\u91cd\u8bd5");
                    // The value 0 is View.VISIBLE.
                    retryButton.setVisibility(0);
                    retryButton.setEnabled(true);
                    retryButton.setOnClickListener(new ActionClickListener(bindView, downloadActivity, (AlertDialog)holder.tertiary, updateInfo, 0));
                    return;
                }
                // Verification passed at this point. Progress is forced to 100, and the button
                // gets a DialogClickListener with mode 1 so installation can be started again by
                // hand.
                final TextView statusView = (TextView)bindView.statusText;
                statusView.setText((CharSequence)"\u4e0b\u8f7d\u5b8c\u6210\uff0c\u8bf7\u5b89\u88c5");
                ((TextView)bindView.progressText).setText((CharSequence)"100%");
                ((ProgressBar)bindView.progressBar).setProgress(100);
                final Button installButton = (Button)bindView.actionButton;
                installButton.setText((CharSequence)"\u5b89\u88c5");
                installButton.setVisibility(0);
                installButton.setEnabled(true);
                installButton.setOnClickListener(new DialogClickListener(downloadActivity, apkFile, bindView, 1));
                // Installation is tried at once. The dialog is dismissed only when installApk
                // returns true; otherwise it stays open with the install button ready.
                if (AuthManager.installApk(downloadActivity, apkFile)) {
                    ((AlertDialog)bindView.dialog).dismiss();
                    break;
                }
                break;
            }
        }
    }
}
