/*
 * Handles the server's answer to a password change made from a dialog. Both outcomes first hide
 * the global loading indicator and clear the submitting flag, then stop if the dialog was already
 * dismissed. Success closes the dialog, shows a fixed toast and, when the dialog belongs to the
 * login screen, saves the returned account; an error clears the dialog's loading state and shows
 * the message.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.live.callback.HistoryHelper;
import app.ui.binding.DialogBinding;

import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.dialog.DismissFlag;

/**
 * The change-password answer (LoginTask2 kind 2) for its dialog: the user stays logged in with the
 * session the server returned.
 */
public final class PasswordCallback implements ResultCallback {

    public final int kind;
    public final DialogBinding binding;

    public PasswordCallback(DialogBinding binding, int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onSuccess(Object result) {
        HistoryHelper.hideLoading();
        DismissFlag state = (DismissFlag) this.binding.input;
        state.submitting = false;
        if (state.dismissed) return;
        ((AlertDialog) this.binding.confirmPassword).dismiss();
        HistoryHelper.showToast("\u5bc6\u7801\u5df2\u4fee\u6539");
        // The result is cast to RequestOptions, so the success value must be that user object.
        if (this.binding.context instanceof LoginActivity) ((LoginActivity) this.binding.context).saveAccount((RequestOptions) result);
    }

    @Override
    public final void onError(String message) {
        HistoryHelper.hideLoading();
        DismissFlag state = (DismissFlag) this.binding.input;
        state.submitting = false;
        if (state.dismissed) return;
        this.binding.hideLoading();
        HistoryHelper.showToast(message);
    }
}
