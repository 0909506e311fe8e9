/*
 * Runs one of seven dialog button actions chosen by kind, and casts target to what that kind
 * needs; the dialog and button arguments are ignored. The kinds run a Runnable, record a once
 * notice, copy crash details to the clipboard, clear history from a HistoryActivity or a
 * HistoryPanel, start a MaintenanceTask on a new thread, or hand an imported file to its listener.
 */
package app.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.widget.Toast;

import app.history.HistoryPanel;
import app.media.codec.ProxyDispatcher;
import app.task.SiteConfig;
import app.transfer.FileTransfer;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.HistoryRecord;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.adapter.HistoryAdapter;

/**
 * Dialog click listener whose action is selected by {@code kind}.
 */
public final class SwitchClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object captured = this.target;
        switch (this.kind) {
            case 0: {
                ((Runnable) captured).run();
                break;
            }
            case 1: {
                Notice notice = (Notice) captured;
                if (notice.once) {
                    String noticeId = notice.noticeId;
                    if (noticeId == null) {
                        noticeId = "";
                    }
                    // Handles a once notice the same way as OpenLinkClickListener, but opens no
                    // link.
                    com.github.catvod.utils.b_2.s(noticeId, "auth_notice_read_id");
                }
                break;
            }
            case 2: {
                // Copy the crash details to the clipboard
                DefaultErrorActivity activity = (DefaultErrorActivity) captured;
                String crashInfo = U1.CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent());
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                // If the clipboard service is not available, nothing is copied and no toast is
                // shown.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.crash_info), crashInfo));
                    Toast.makeText(activity, R.string.copy_toast_msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                HistoryActivity activity = (HistoryActivity) captured;
                HistoryAdapter adapter = activity.adapter;
                // The shown list is emptied, editing is turned off and the list is refreshed
                // before the stored records for the current site are deleted.
                adapter.items.clear();
                adapter.setEditing(false);
                adapter.refresh();
                HistoryRecord.deleteAll(SiteConfig.currentId());
                break;
            }
            case 4: {
                // Runs on a new thread, off the dialog's thread; target is not used for this kind.
                new Thread(new MaintenanceTask(11)).start();
                break;
            }
            case 5: {
                HistoryPanel host = (HistoryPanel) captured;
                // Removes the selected entry from store, then deletes all records for the current
                // site as kind 3 does.
                host.store.remove(host.selectedKey(), 1);
                HistoryRecord.deleteAll(SiteConfig.currentId());
                // The editing flag is cleared before the view refreshes.
                host.state.editing = false;
                host.view.refresh();
                break;
            }
            default: {
                FileTransfer transfer = (FileTransfer) captured;
                ProxyDispatcher proxyDispatcher = transfer.listener;
                // Without a listener, the file is ignored.
                if (proxyDispatcher != null) {
                    transfer.file.getAbsolutePath();
                    proxyDispatcher.onFileImported(transfer.file);
                }
                break;
            }
        }
    }
}
