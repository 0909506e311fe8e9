/*
 * Runs on the main thread and picks its report by kind. Kind 9 reads the downloader's callback
 * holder, rewrites the update dialog's status text and action button, and makes that button a
 * retry through a new ActionClickListener built from the same holder. Any other kind only shows
 * the request error message as a toast.
 */
package app.live.callback;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.auth.ActionClickListener;
import app.auth.AuthManager;
import app.auth.UpdateDialogHolder;
import app.auth.UpdateInfo;
import app.core.StateHolder;
import app.net.FileDownloader;

/**
 * Reports a failure on the main thread. Kind 9: an update download failed, so the update dialog
 * shows why and offers a retry.
 */
public final class FailureTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Throwable error;

    public FailureTask(Object target, Throwable error, int kind) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                // The holder slots are cast without checks: primary holds the dialog views,
                // secondary the activity, tertiary the AlertDialog, quaternary the UpdateInfo.
                StateHolder holder = ((FileDownloader) this.target).callback;
                UpdateDialogHolder views = (UpdateDialogHolder) holder.primary;
                String message = "\u4e0b\u8f7d\u5931\u8d25\uff1a" + AuthManager.networkErrorMessage(this.error);
                views.statusText.setText(message);
                views.actionButton.setText("\u91cd\u8bd5");
                views.actionButton.setVisibility(View.VISIBLE);
                // Making the button visible and enabled here means a retry works even if the
                // button was hidden or disabled while downloading.
                views.actionButton.setEnabled(true);
                views.actionButton.setOnClickListener(new ActionClickListener(views, (Activity) holder.secondary, (AlertDialog) holder.tertiary, (UpdateInfo) holder.quaternary, 0));
                return;
            }
            default:
                HistoryHelper.show(AuthManager.requestErrorMessage(this.error));
                return;
        }
    }
}
