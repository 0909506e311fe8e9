/*
 * Cleans up when a dialog is dismissed, with the work chosen by kind and target cast to match.
 * Kind 0 records a once notice the same way the click listeners do. Kind 1 sets a ServerTask's
 * dismiss flag, and kind 2 resets a MembershipDialog. Kind 3 and every other kind tear down an
 * AccountDialog: they set its dismiss flag, cancel and drop its countdown timer, and release any
 * pending InputWatcher.
 */
package app.auth;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import app.server.ServerTask;

import com.tornerix.android.tv.ui.dialog.AccountDialog;
import com.tornerix.android.tv.ui.dialog.DismissFlag;
import com.tornerix.android.tv.ui.dialog.InputWatcher;
import com.tornerix.android.tv.ui.dialog.MembershipDialog;

/**
 * Dialog dismiss listener whose action is selected by {@code kind}.
 */
public final class SwitchDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public SwitchDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Object captured = this.target;
        switch (this.kind) {
            case 0: {
                Notice notice = (Notice) captured;
                if (notice.once) {
                    String noticeId = notice.noticeId;
                    if (noticeId == null) {
                        noticeId = "";
                    }
                    com.github.catvod.utils.b_2.s(noticeId, "auth_notice_read_id");
                }
                break;
            }
            case 1: {
                ((ServerTask) captured).dismissFlag.dismissed = true;
                break;
            }
            case 2: {
                ((MembershipDialog) captured).reset();
                break;
            }
            case 3: {
                AccountDialog accountDialog = (AccountDialog) captured;
                ((DismissFlag) accountDialog.state).dismissed = true;
                CountDownTimer timer = (CountDownTimer) accountDialog.timer;
                if (timer != null) {
                    // cancel stops any further ticks and the timer's finish callback.
                    timer.cancel();
                }
                // Cleared even when already null, so a later dismiss finds no timer to cancel.
                accountDialog.timer = null;
                InputWatcher pending = (InputWatcher) accountDialog.pending;
                if (pending != null) {
                    // No watcher may be pending, in which case nothing is released.
                    pending.release();
                }
                break;
            }
            default: {
                // Does the same teardown as kind 3, for any kind above 3.
                AccountDialog accountDialog = (AccountDialog) captured;
                ((DismissFlag) accountDialog.state).dismissed = true;
                CountDownTimer timer = (CountDownTimer) accountDialog.timer;
                if (timer != null) {
                    timer.cancel();
                }
                accountDialog.timer = null;
                InputWatcher pending = (InputWatcher) accountDialog.pending;
                if (pending != null) {
                    pending.release();
                }
                break;
            }
        }
    }
}
