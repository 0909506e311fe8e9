/*
 * Keeps one app-wide toast and one loading dialog in static fields. Each toast alias goes through
 * show, and each loading alias goes through showLoading or dismissLoading, so a new one replaces
 * the old. As a callback, it first clears the loading dialog, the MembershipDialog's processing
 * flag or its request gate. Only then does it check that the page or dialog is still alive before
 * touching any views.
 */
package app.live.callback;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.auth.AuthManager;
import app.auth.CapabilityCache;
import app.auth.MembershipOrder;
import app.auth.RequestGate;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.net.QrCodeEncoder;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.dialog.DialogClickListener;
import com.tornerix.android.tv.ui.dialog.ActionClickListener;
import com.tornerix.android.tv.ui.dialog.MembershipDialog;

/**
 * Static toast and loading helpers, and, through the (target, arg, mode) constructor, a
 * ResultCallback whose mode picks the handling: 1 ends a LoginActivity logout, 12 takes an order
 * answer for a MembershipDialog, 13 the user reloaded after a fulfilled order. The (kind, first,
 * second) form only carries a pair of values.
 */
public final class HistoryHelper implements ResultCallback {

    /**
     * This is the only loading dialog the helpers track. showLoading replaces it, and it is set to
     * null before each dismissal, so a second dismiss does nothing.
     */
    public static Dialog loading;
    /**
     * The toast most recently shown; it is cancelled before the next one, so a new message
     * replaces the old one instead of queueing behind it.
     */
    public static Toast lastToast;

    public final int mode;
    public final Object target;
    public final Object arg;
    public Object first;
    public Object second;

    public HistoryHelper(Object target, Object arg, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The boolean only tells this form apart from the three-argument one. target and arg stay null
     * here, while modes 1, 12 and 13 cast them.
     */
    public HistoryHelper(int kind, Object first, Object second, boolean ignored) {
        this.mode = kind;
        this.target = null;
        this.arg = null;
        this.first = first;
        this.second = second;
    }

    public HistoryHelper(int kind, boolean ignored) {
        this(kind, null, null, ignored);
    }

    public static void show(String message) {
        // A null or empty message is dropped without cancelling the toast already showing.
        if (message == null || message.isEmpty()) return;
        if (lastToast != null) lastToast.cancel();
        lastToast = Toast.makeText(App.context, message, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void show(int resId) {
        show(App.context.getString(resId));
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void toast(String message) {
        show(message);
    }

    public static void report(String message) {
        show(message);
    }

    /**
     * Fills the resource's format argument with the error's message. It uses the class's simple
     * name when the message is null, and an empty string when error is null.
     */
    public static String message(int resId, Throwable error) {
        String detail = error == null ? "" : error.getMessage();
        // This is reached only for a non-null error whose getMessage returned null, since detail
        // is empty otherwise.
        if (detail == null) detail = error.getClass().getSimpleName();
        return App.context.getString(resId, detail);
    }

    public static void showLoading(Activity activity) {
        // Any earlier indicator goes first, so at most one loading dialog exists, even when no new
        // one is built.
        dismissLoading();
        // No dialog is built for a missing, finishing or destroyed activity, and loading stays
        // null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(frame);
        // Neither back nor an outside touch closes it; it stays up until dismissLoading removes
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the spinner visible.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        loading = dialog;
    }

    public static void showProgress(Activity activity) {
        showLoading(activity);
    }

    public static void register(Activity activity) {
        showLoading(activity);
    }

    public static void dismissLoading() {
        Dialog dialog = loading;
        // The field is cleared before dismissing, so a dismiss that throws cannot leave a stale
        // dialog behind.
        loading = null;
        if (dialog == null || !dialog.isShowing()) return;
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
            // The window of a destroyed activity is already gone.
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }

    public static void hideProgress() {
        dismissLoading();
    }

    public static void dismiss() {
        dismissLoading();
    }

    // Drops what is on screen from earlier steps: the last toast and the loading indicator.
    public static void clearHistory() {
        if (lastToast != null) lastToast.cancel();
        lastToast = null;
        dismissLoading();
    }

    /**
     * The activity is ignored; only the loading dialog is removed.
     */
    public static void notifyChanged(Activity activity) {
        dismissLoading();
    }

    // Frees the dialog's request gate only if this answer's claim still holds it.
    private void releaseGate(MembershipDialog dialog) {
        RequestGate gate = dialog.pendingState;
        // Testing and releasing under the gate's lock keeps another thread from claiming the gate
        // between the test and the release.
        synchronized (gate) {
            // arg carries the CapabilityCache whose version this answer's claim used. For example,
            // if the gate's sequence is 5 but this answer carries version 4, the gate stays busy.
            if (gate.busy && gate.sequence == ((CapabilityCache) this.arg).version) gate.release();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 12: {
                MembershipDialog dialog = (MembershipDialog) this.target;
                // The gate is released before the alive check, so a closed dialog does not keep it
                // held.
                releaseGate(dialog);
                if (!dialog.isAlive()) return;
                MembershipOrder order = (MembershipOrder) result;
                dialog.order = order;
                dialog.planContainer.setVisibility(android.view.View.GONE);
                dialog.restoreButton.setVisibility(android.view.View.GONE);
                // The previous QR bitmap is freed before a new one takes its field.
                dialog.releaseQrBitmap();
                // A null payload becomes empty. encode returns null for empty text, so the image
                // is then hidden.
                String payload = order.qrPayload == null ? "" : order.qrPayload;
                dialog.qrBitmap = QrCodeEncoder.encode(dialog.dp(220), 1, payload);
                dialog.qrImage.setImageBitmap(dialog.qrBitmap);
                dialog.qrImage.setVisibility(dialog.qrBitmap == null ? android.view.View.GONE : android.view.View.VISIBLE);
                // The local pay button is shown only for a payload that isAlipayQrUrl accepts.
                dialog.localPayButton.setVisibility(AuthManager.isAlipayQrUrl(payload) ? android.view.View.VISIBLE : android.view.View.GONE);
                // Fulfilled: the membership is reloaded. Finished otherwise: nothing to wait for.
                if (order.fulfillmentState == 3) {
                    dialog.submitOrder(order);
                    return;
                }
                if (order.isFinished()) {
                    dialog.setLoading("\u8ba2\u5355\u5df2\u7ed3\u675f\uff0c\u5982\u5df2\u4ed8\u6b3e\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002", false);
                    MembershipDialog.showRestoreButton(dialog, "\u91cd\u65b0\u9009\u62e9\u5957\u9910", new ActionClickListener(dialog, 6));
                    return;
                }
                // paymentState 2 picks the first text; any other state picks the second.
                dialog.setLoading(order.paymentState == 2 ? "\u5df2\u652f\u4ed8\uff0c\u6b63\u5728\u786e\u8ba4\u5165\u8d26\u2026" : "\u8bf7\u4f7f\u7528\u652f\u4ed8\u5b9d\u626b\u7801\u652f\u4ed8\uff0c\u652f\u4ed8\u540e\u81ea\u52a8\u5f00\u901a\u3002", false);
                // The pending poll is removed before a new one is posted, so polls do not pile up.
                // The delay is at least 2 seconds: pollAfterSeconds 0 gives 2000 ms, and 5 gives
                // 5000 ms.
                App.removeCallbacks(dialog.pollTask);
                App.postDelayed(dialog.pollTask, Math.max(2, order.pollAfterSeconds) * 1000L);
                return;
            }
            case 13: {
                MembershipDialog dialog = (MembershipDialog) this.target;
                // processing is cleared before the alive check, so the flag resets even for a
                // closed dialog.
                dialog.processing = false;
                if (!dialog.isAlive()) return;
                show("\u4f1a\u5458\u5df2\u5f00\u901a");
                // The listener is optional; the dialog closes either way.
                if (dialog.listener != null) dialog.listener.onMembershipChanged((RequestOptions) result);
                dialog.dialog.dismiss();
                return;
            }
            case 1: {
                // Logout finished: the page refreshes through the task it was given.
                dismissLoading();
                // In mode 1, arg must be a Runnable and target a LoginActivity.
                if (LoginActivity.isPageAlive((LoginActivity) this.target)) ((Runnable) this.arg).run();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onError(String error) {
        switch (this.mode) {
            case 12: {
                MembershipDialog dialog = (MembershipDialog) this.target;
                // Same order as on success: the gate first, then view updates only while the
                // dialog is alive.
                releaseGate(dialog);
                if (!dialog.isAlive()) return;
                dialog.setLoading(error, false);
                // The restore button gets a new DialogClickListener of kind 1 built on this
                // callback.
                MembershipDialog.showRestoreButton(dialog, "\u6062\u590d/\u5237\u65b0\u8ba2\u5355", new DialogClickListener(this, 1));
                return;
            }
            case 13: {
                MembershipDialog dialog = (MembershipDialog) this.target;
                dialog.processing = false;
                if (!dialog.isAlive()) return;
                dialog.setLoading(error, false);
                MembershipDialog.showRestoreButton(dialog, "\u91cd\u8bd5\u5237\u65b0\u6743\u76ca", new DialogClickListener(this, 1));
                return;
            }
            case 1: {
                dismissLoading();
                // On failure the page still refreshes, and only then is the error shown.
                if (LoginActivity.isPageAlive((LoginActivity) this.target)) ((Runnable) this.arg).run();
                show(error);
                return;
            }
            default:
                // Any other mode only shows the error.
                show(error);
                return;
        }
    }
}
