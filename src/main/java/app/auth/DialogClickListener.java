package app.auth;

import android.app.Activity;
import android.view.View;

import java.io.File;

/**
 * View click listener whose action is selected by {@code kind}.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    /**
     * case 0 → the dialog passed on with the update;
     * otherwise → the file to open.
     */
    public final Object payload;
    /**
     * case 0 → UpdateInfo;
     * otherwise → UpdateDialogHolder whose dialog is dismissed on success.
     */
    public final Object holder;

    /**
     * Payload and holder must match the types documented for the chosen kind.
     */
    public DialogClickListener(Activity activity, Object payload, Object holder, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 starts the update; every other kind opens the payload file.
        switch (this.kind) {
            case 0: {
                AuthManager.startUpdateDownload(activity, (androidx.appcompat.app.AlertDialog) payload, (UpdateInfo) holder);
                break;
            }
            default: {
                if (AuthManager.installApk(activity, (File) payload)) {
                    // Dismissed only when openFile succeeds, so a failed open leaves the dialog
                    // showing.
                    ((UpdateDialogHolder) holder).dialog.dismiss();
                }
                break;
            }
        }
    }
}
