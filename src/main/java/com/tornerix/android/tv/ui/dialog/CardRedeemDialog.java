/*
 * Builds and runs a dialog where the user types a prepaid card code that adds membership time to
 * the signed-in account. The constructor lays out the title, message, code field and two buttons
 * in code. It wires a circular D-pad focus order and hands both clicks to RedeemClickListener,
 * whose requests report back through RedeemResultCallback. The flags busy, redeemed, shown and
 * released are shared with those classes: clicks read busy and redeemed, and isActive reads shown
 * and released. The lifecycle observer toggles released across the host's stop and start, so
 * results that arrive while the host is stopped never touch the views.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerix.android.tv.R;

import app.auth.AndroidCompat;
import app.auth.AuthManager;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import base.BaseActivity;
import app.live.callback.RedeemCallback;
import alert.AlertBuilder;

public final class CardRedeemDialog {

    public final BaseActivity activity;
    public final RedeemCallback resultCallback;
    public final AlertDialog dialog;
    public final TextView messageView;
    public final EditText codeInput;
    public final TextView redeemButton;
    public final TextView cancelButton;
    public final androidx.lifecycle.DefaultLifecycleObserver lifecycleObserver;
    /**
     * Must be true for isActive to pass; the lifecycle observer clears it when the host is
     * destroyed and copies it into released on stop.
     */
    public boolean shown;
    /**
     * True while a request is in flight; click handlers and the success chain return early while
     * it is set, so one press cannot start a second request.
     */
    public boolean busy;
    /**
     * Once set, the card has been accepted: the code field stays disabled and the redeem button
     * only retries the entitlement refresh.
     */
    public boolean redeemed;
    public boolean cancelled;
    /**
     * While true, isActive reports false so late callbacks leave the views alone; it is cleared
     * again in onStart only if the dialog is still showing.
     */
    public boolean released;
  /**
   * The host is both the Context for every view and the lifecycle owner whose registry the
   * observer joins, so the dialog follows that activity's stop, start and destroy.
   */
  public CardRedeemDialog(BaseActivity host, RedeemCallback callback) {
        this.activity = host;
        this.resultCallback = callback;
        android.content.Context context = host;

        LinearLayout root = new LinearLayout(context);
        root.setBackgroundResource(R.drawable.shape_dialog_background);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding and sizes are given in dp and converted through toPixels, so the layout keeps
        // its proportions across screen densities.
        root.setPadding(toPixels(28), toPixels(22), toPixels(28), toPixels(22));
        root.setMinimumWidth(toPixels(360));

        TextView title = createTextView(22, "充值卡兑换", true);
        title.setTextColor(host.getResources().getColor(R.color.white));
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = createTextView(14, "输入 30/90/180/365 天充值卡上的卡码（格式 5-5-5-5-6）。兑换后时长叠加到当前登录账号。", false);
        messageView.setTextColor(host.getResources().getColor(R.color.white_60));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = toPixels(10);
        root.addView(messageView, messageParams);

        codeInput = new EditText(context);
        codeInput.setId(View.generateViewId());
        codeInput.setHint("请输入充值卡码");
        codeInput.setSingleLine(true);
        // A 26-character code written as 5-5-5-5-6 groups has four separators, 26 + 4 = 30, so the
        // cap fits exactly the dashed form.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        codeInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Turning off view state saving and frozen text keeps a typed card code from being
        // restored into a recreated field.
        codeInput.setSaveEnabled(false);
        codeInput.setFreezesText(false);
        // The Done action and the no-personalized-learning flag keep the code out of keyboard
        // learning; Done is the action the IME shows on this single-line field.
        codeInput.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING | android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        codeInput.setPrivateImeOptions("com.google.android.inputmethod.latin.noMicrophoneKey;disablePersonalizedLearning=true");
        // The autofill setting exists only from API 26, so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= 26) AndroidCompat.setImportantForAutofill(codeInput);
        codeInput.setTextColor(host.getResources().getColorStateList(R.color.selector_text_primary));
        codeInput.setHintTextColor(host.getResources().getColorStateList(R.color.selector_text_primary));
        codeInput.setBackgroundResource(R.drawable.shape_button_secondary);
        codeInput.setPadding(toPixels(14), 0, toPixels(14), 0);
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toPixels(52));
        codeParams.topMargin = toPixels(14);
        root.addView(codeInput, codeParams);

        redeemButton = createButton("立即兑换");
        cancelButton = createButton("取消");
        // Focus wraps around: up from the field goes to cancel and down from cancel returns to the
        // field, so the D-pad cycles field, redeem, cancel.
        codeInput.setNextFocusUpId(cancelButton.getId());
        codeInput.setNextFocusDownId(redeemButton.getId());
        redeemButton.setNextFocusUpId(codeInput.getId());
        redeemButton.setNextFocusDownId(cancelButton.getId());
        cancelButton.setNextFocusUpId(redeemButton.getId());
        cancelButton.setNextFocusDownId(codeInput.getId());

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = toPixels(12);
        root.addView(redeemButton, buttonParams);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = toPixels(8);
        root.addView(cancelButton, cancelParams);

        dialog = new AlertBuilder(host).setView(root).create();
        lifecycleObserver = new RedeemLifecycleObserver(this);
        // Registering on the host's lifecycle lets the observer update shown and released as the
        // activity stops, starts and is destroyed.
        host.lifecycleRegistry.addObserver(lifecycleObserver);
        // Touches outside do not close the dialog, but back still can, because setLoading always
        // leaves it cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogShowListener(this, 0));
        dialog.setOnDismissListener(new DialogDismissListener(this, host));
        // One listener class serves both buttons: type 0 redeems or refreshes, and type 1 falls
        // into its default branch, which dismisses.
        redeemButton.setOnClickListener(new RedeemClickListener(this, 0));
        cancelButton.setOnClickListener(new RedeemClickListener(this, 1));
    }

    /**
     * Every result callback checks this before touching views: it is true only when the dialog was
     * shown, is not released, is still showing, and its activity is neither finishing nor
     * destroyed.
     */
    public static boolean isActive(CardRedeemDialog dialog) {
        if (dialog.shown && !dialog.released && dialog.dialog.isShowing()) {
            Activity activity = dialog.activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public final TextView createTextView(int sp, String text, boolean bold) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sp);
        if (bold) textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        return textView;
    }

    public final TextView createButton(String text) {
        TextView button = createTextView(16, text, true);
        button.setId(View.generateViewId());
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(toPixels(48));
        button.setBackgroundResource(R.drawable.shape_button_secondary);
        button.setTextColor(activity.getResources().getColorStateList(R.color.selector_text_primary));
        button.setClickable(true);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        return button;
    }

    /**
     * Scales dp by the display density and rounds; for example, 28 dp at density 1.5 is 42 px.
     */
    public final int toPixels(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * The code field is enabled only when idle and not yet redeemed; the redeem button is disabled
     * only while loading; cancel and back stay available, so the user can leave mid-request.
     */
    public final void setLoading(boolean loading) {
        busy = loading;
        boolean enabled = !loading && !redeemed;
        codeInput.setEnabled(enabled);
        redeemButton.setEnabled(!loading);
        cancelButton.setEnabled(true);
        dialog.setCancelable(true);
        // Focus moves to cancel because the redeem button has just been disabled and can no longer
        // hold it.
        if (loading) cancelButton.requestFocus();
    }

    /**
     * Switches to refresh-only mode: it clears and hides the code and changes the message and
     * button text.
     */
    public final void showRedeemed() {
        redeemed = true;
        codeInput.setText("");
        codeInput.setEnabled(false);
        codeInput.setVisibility(View.GONE);
        messageView.setText("充值卡已成功入账，当前只需重试刷新账号与播放权益，请勿再次兑换。");
        redeemButton.setText("重试刷新权益");
        // Because redeemed is already set, this call re-enables the redeem button but keeps the
        // code field disabled.
        setLoading(false);
        redeemButton.requestFocus();
    }

    /**
     * Bridges the host activity's lifecycle to the dialog's flags; only destroy, start and stop
     * have effects.
     */
    static class RedeemLifecycleObserver implements DefaultLifecycleObserver {
        public final CardRedeemDialog owner;


        public RedeemLifecycleObserver(CardRedeemDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void onCreate(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onResume(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onPause(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onDestroy(LifecycleOwner lifecycleOwner) {
            // After destroy, isActive stays false, so any callback still pending is ignored.
            this.owner.shown = false;
        }

        @Override
        public final void onStart(LifecycleOwner lifecycleOwner) {
            // Acts only when the dialog was released by a stop and is still showing. If the
            // account is already a member, the card is taken as applied and refresh mode is shown;
            // otherwise the controls are simply re-enabled, for example after a request was cut
            // off while stopped.
            if (this.owner.released && this.owner.shown && this.owner.dialog.isShowing()) {
                this.owner.released = false;
                if (AuthManager.isMemberNow()) {
                    this.owner.showRedeemed();
                } else {
                    this.owner.setLoading(false);
                }
            }
        }

        @Override
        public final void onStop(LifecycleOwner lifecycleOwner) {
            // Copying shown marks as released only a dialog that was actually up when the host
            // stopped.
            this.owner.released = this.owner.shown;
        }
    }
}
