/*
 * Bundles an update dialog with the status text, progress bar, progress text and action button
 * inside it, so code that reports download progress can update them without finding them again.
 */
package app.auth;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The views of the update download dialog.
 */
public final class UpdateDialogHolder {
    public final AlertDialog dialog;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final Button actionButton;

    public UpdateDialogHolder(AlertDialog dialog, TextView statusText, ProgressBar progressBar, TextView progressText, Button actionButton) {
        this.dialog = dialog;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.actionButton = actionButton;
    }
}
