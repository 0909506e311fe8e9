/*
 * Builds and runs a membership purchase dialog entirely in code: a scrolling vertical layout
 * holding a title, a hint, a plan container, a QR image, a tip line and four buttons, wrapped in
 * an AlertDialog. A lifecycle observer on the host activity pauses polling and releases the
 * request gate on onStop. On the next onStart it resubmits, re-queries, reloads plans or restores
 * a saved order, depending on the order's state. Order queries pass through a RequestGate, which
 * queryOrder claims only when it is not busy. reset stops polling, frees the QR bitmap and
 * unregisters the observer.
 */
package com.tornerix.android.tv.ui.dialog;

import app.auth.AuthManager;
import app.auth.CapabilityCache;
import app.auth.MembershipOrder;
import app.auth.LoginTask;
import app.auth.PendingOrder;
import app.auth.RequestGate;
import app.auth.ServerConfig;
import app.auth.Account;
import app.auth.SessionPaymentCallback;
import app.auth.SwitchDismissListener;
import alert.AlertBuilder;
import base.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import app.live.callback.HistoryHelper;
import app.live.callback.MembershipCallback;
import app.player.DispatchRunnable;
import app.player.ResponseParser;
import app.settings.AppSettings;
import app.ui.DialogTask;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.App;

import java.util.ArrayList;

public final class MembershipDialog {

    /**
     * Posted through App; onStop, submitOrder, restoreOrder and reset all remove it so no poll
     * runs while paused or torn down.
     */
    public final DialogTask pollTask;
    public final RequestGate pendingState;
    public final BaseActivity activity;
    public final MembershipCallback listener;
    public final LinearLayout planContainer;
    public final ImageView qrImage;
    public final TextView tipText;
    public final TextView localPayButton;
    public final TextView restoreButton;
    public final TextView recentOrderButton;
    public final TextView laterButton;
    public final AlertDialog dialog;
    public final androidx.lifecycle.DefaultLifecycleObserver lifecycleObserver;
    public MembershipOrder order;
    public Bitmap qrBitmap;
    /**
     * Read by isAlive and by the lifecycle observer; reset clears it, and onStart and onStop do
     * nothing while it is false.
     */
    public boolean active;
    /**
     * Set by onStop and cleared by the following onStart or by reset; while true, isAlive returns
     * false, so queryOrder sends nothing.
     */
    public boolean stopped;
    /**
     * Set by submitOrder to stop a second submit and to block queryOrder; onStop clears it so work
     * can start again after the app returns.
     */
    public boolean processing;

    public MembershipDialog(BaseActivity host, MembershipCallback callback) {
        this.pollTask = new DialogTask(this, 14);
        RequestGate gate = new RequestGate();
        // queryOrder calls gate.lastMessage.isEmpty() and equals(), so it must start as a non-null
        // empty string rather than null.
        gate.lastMessage = "";
        this.pendingState = gate;
        this.activity = host;
        this.listener = callback;
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.shape_dialog_background);
        root.setPadding(dp(28), dp(22), dp(28), dp(22));
        // TV screens get a 720 dp minimum width and other devices 320 dp, both converted through
        // dp().
        root.setMinimumWidth(dp(isTvMode() ? 720 : 320));

        TextView title = createTextView(24, host.getResources().getColor(R.color.white), true);
        title.setText("开通/续费会员");
        root.addView(title, matchWrapParams());

        TextView hint = createTextView(15, host.getResources().getColor(R.color.white_60), false);
        hint.setText("请选择会员时长，会员权益归当前登录账号所有。");
        LinearLayout.LayoutParams hintParams = matchWrapParams();
        hintParams.topMargin = dp(10);
        root.addView(hint, hintParams);

        this.planContainer = new LinearLayout(host);
        this.planContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams planParams = matchWrapParams();
        planParams.topMargin = dp(14);
        root.addView(this.planContainer, planParams);

        this.qrImage = new ImageView(host);
        this.qrImage.setAdjustViewBounds(true);
        this.qrImage.setContentDescription("支付宝订单二维码");
        this.qrImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(dp(240), dp(240));
        qrParams.gravity = Gravity.CENTER_HORIZONTAL;
        qrParams.topMargin = dp(14);
        root.addView(this.qrImage, qrParams);

        this.tipText = createTextView(15, Color.WHITE, false);
        this.tipText.setGravity(Gravity.CENTER);
        this.tipText.setVisibility(View.GONE);
        LinearLayout.LayoutParams tipParams = matchWrapParams();
        tipParams.topMargin = dp(10);
        root.addView(this.tipText, tipParams);

        this.localPayButton = createButton("在本机打开支付");
        this.localPayButton.setVisibility(View.GONE);
        this.localPayButton.setOnClickListener(new ActionClickListener(this, 1));
        LinearLayout.LayoutParams localPayParams = matchWrapParams();
        localPayParams.topMargin = dp(10);
        root.addView(this.localPayButton, localPayParams);

        this.restoreButton = createButton("恢复/刷新订单");
        this.restoreButton.setVisibility(View.GONE);
        this.restoreButton.setOnClickListener(new ActionClickListener(this, 2));
        LinearLayout.LayoutParams retryParams = matchWrapParams();
        retryParams.topMargin = dp(10);
        root.addView(this.restoreButton, retryParams);

        this.recentOrderButton = createButton("最近订单");
        LinearLayout.LayoutParams recentParams = matchWrapParams();
        recentParams.topMargin = dp(10);
        root.addView(this.recentOrderButton, recentParams);

        this.laterButton = createButton("稍后再说");
        LinearLayout.LayoutParams laterParams = matchWrapParams();
        laterParams.topMargin = dp(10);
        root.addView(this.laterButton, laterParams);

        ScrollView scrollView = new ScrollView(host);
        scrollView.setFillViewport(true);
        scrollView.addView(root);
        // The ScrollView with fillViewport lets the full column scroll when it is taller than the
        // dialog window.
        this.dialog = new AlertBuilder(host).setView(scrollView).create();
        this.laterButton.setOnClickListener(new ActionClickListener(this, 3));
        this.recentOrderButton.setOnClickListener(new ActionClickListener(this, 4));
        // Outside touches never close the dialog; setLoading later makes it cancelable with the
        // back key.
        this.dialog.setCanceledOnTouchOutside(false);
        this.lifecycleObserver = new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public final void onCreate(androidx.lifecycle.LifecycleOwner owner) {
            }

            @Override
            public final void onResume(androidx.lifecycle.LifecycleOwner owner) {
            }

            @Override
            public final void onPause(androidx.lifecycle.LifecycleOwner owner) {
            }

            @Override
            public final void onStart(androidx.lifecycle.LifecycleOwner owner) {
                // Acts only when returning from a stop while the dialog is active and showing, so
                // the first onStart after registration does nothing because stopped is still
                // false.
                if (!stopped || !active || !dialog.isShowing()) return;
                stopped = false;
                MembershipOrder current = order;
                // An order with fulfillmentState 3 is submitted again through submitOrder rather
                // than queried.
                if (current != null && current.fulfillmentState == 3) {
                    submitOrder(current);
                    return;
                }
                // Resumes querying only for an order that has a number, whose paymentState is not
                // 7, whose fulfillmentState is neither 6 nor 3, and that is not finished.
                if (current != null && !current.orderNo.isEmpty() && current.paymentState != 7
                        && current.fulfillmentState != 6 && current.fulfillmentState != 3 && !current.isFinished()) {
                    queryOrder();
                    return;
                }
                // Any other order is dropped: a signed-in user sees the plan list again, and
                // otherwise restoreOrder runs, which with order now null takes its saved-order
                // path.
                boolean signedIn = AuthManager.hasAccount();
                order = null;
                if (signedIn) loadPlans();
                else restoreOrder();
            }

            @Override
            public final void onStop(androidx.lifecycle.LifecycleOwner owner) {
                // Pausing cancels the poll and frees the gate; an in-flight reply can still
                // arrive, but queryOrder will not start a new one until onStart clears stopped.
                if (!active) return;
                stopped = true;
                App.removeCallbacks(pollTask);
                pendingState.release();
                processing = false;
            }

            @Override
            public final void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
                // reset also removes this observer, so nothing here runs again after the activity
                // is destroyed.
                reset();
            }
        };
        this.activity.lifecycleRegistry.addObserver(this.lifecycleObserver);
        this.dialog.setOnShowListener(new DialogShowListener(this, 2));
        this.dialog.setOnDismissListener(new SwitchDismissListener(this, 2));
    }

    /**
     * The button is made visible before updateFocusChain runs, so it joins the focus ring if
     * enabled, and only then is it given focus.
     */
    public static void showRestoreButton(MembershipDialog membershipDialog, String text, View.OnClickListener clickListener) {
        TextView button = membershipDialog.restoreButton;
        button.setText(text);
        button.setOnClickListener(clickListener);
        button.setVisibility(View.VISIBLE);
        membershipDialog.updateFocusChain();
        button.requestFocus();
    }

    /**
     * Clears the restore button first; plans are requested only when both salesEnabled and
     * providerEnabled are on.
     */
    public final void loadPlans() {
        this.restoreButton.setVisibility(View.GONE);
        ServerConfig config = AuthManager.getDeviceState().getConfig();
        if (!config.salesEnabled || !config.providerEnabled) {
            this.planContainer.removeAllViews();
            // The message depends on cardRedeemEnabled, and loading is false, so the remaining
            // buttons stay enabled after the plan list is emptied.
            setLoading(config.cardRedeemEnabled ? "在线支付暂未开放，可使用充值卡或联系客服。"
                    : "会员充值服务暂未开放，请稍后再试或联系客服。", false);
            return;
        }
        setLoading("正在加载套餐…", true);
        PaymentCallback callback = new PaymentCallback(this, 0);
        ResponseParser parser = new ResponseParser(12);
        Account session = AuthManager.getSnapshotOrError(callback);
        // If getSnapshotOrError yields null, no request is sent.
        if (session != null) App.execute(new DispatchRunnable(parser, session, callback, 9));
    }

    /**
     * Returns early when the dialog is not alive, there is no order, or a submit is in progress.
     */
    public final void queryOrder() {
        if (!isAlive()) return;
        MembershipOrder current = this.order;
        if (current == null || processing) return;
        RequestGate gate = pendingState;
        String orderNo = current.orderNo;
        CapabilityCache cache;
        // Claims the gate for this order number unless a request is already running
        synchronized (gate) {
            // A null order number is treated as empty, and an empty number never claims the gate.
            if (orderNo == null) orderNo = "";
            cache = null;
            if (!gate.busy && !orderNo.isEmpty()) {
                // The gate binds to the first order number it sees; for example, with lastMessage
                // "" and orderNo "A1", lastMessage becomes "A1", sequence goes from 0 to 1 and
                // busy is set, while a different number later leaves cache null.
                if (gate.lastMessage.isEmpty()) gate.lastMessage = orderNo;
                if (gate.lastMessage.equals(orderNo)) {
                    long sequence = ++gate.sequence;
                    gate.busy = true;
                    cache = new CapabilityCache(sequence, gate.lastMessage);
                }
            }
        }
        // A null cache means the gate is busy, the number is empty, or the gate is bound to
        // another order; in each case no request is sent.
        if (cache == null) return;
        String queryNo = this.order.orderNo;
        HistoryHelper callback = new HistoryHelper(this, cache, 12);
        Account session = AuthManager.getSnapshotOrError(callback);
        if (session != null) {
            if (queryNo.isEmpty()) callback.onError("订单号为空");
            else App.execute(new LoginTask(session, queryNo, callback));
        }
    }

    /**
     * Guards on processing so repeated taps send one submit; it cancels polling and frees the gate
     * before refreshing the user.
     */
    public final void submitOrder(MembershipOrder orderInfo) {
        if (processing) return;
        processing = true;
        App.removeCallbacks(pollTask);
        pendingState.release();
        // A null message keeps the current tip text while still disabling the controls.
        setLoading(null, true);
        String orderNo = orderInfo.orderNo;
        HistoryHelper callback = new HistoryHelper(this, orderInfo, 13);
        Account session = AuthManager.getSnapshotOrError(callback);
        // The session id, user id and authority are passed together with the order number, and the
        // HistoryHelper keeps orderInfo for the reply.
        if (session != null) AuthManager.refreshUser(new SessionPaymentCallback(session.sessionId, session.userId, session.authority, callback, orderNo));
    }

    public final void restoreOrder() {
        // With an order in memory, the gate is released first so the following queryOrder can
        // claim it.
        if (this.order != null) {
            this.pendingState.release();
            queryOrder();
            return;
        }
        // acquire returning null means a request already holds the gate, so nothing else is
        // started.
        CapabilityCache cache = this.pendingState.acquire();
        if (cache == null) return;
        App.removeCallbacks(this.pollTask);
        this.setLoading("正在恢复订单…", true);
        this.restoreButton.setOnClickListener(new ActionClickListener(this, 0));

        HistoryHelper callback = new HistoryHelper(this, cache, 12);
        Account session = AuthManager.getSnapshotOrError(callback);
        if (session == null) return;

        String current = AppSettings.getPendingOrder();
        PendingOrder pendingOrder = PendingOrder.parse(current);
        // The saved pending order must match the current session's user id, authority and identity
        // hash; otherwise the callback gets an error and nothing is sent.
        if (!pendingOrder.matches(session.userId, session.authority, session.identityHash)) {
            callback.onError("没有待恢复订单");
            return;
        }

        String orderNo = pendingOrder.orderNo;
        // A saved order number is queried directly; without one, consumePendingOrder is called
        // with the saved string and, if that returns a session, the pending order is dispatched.
        if (!orderNo.isEmpty()) {
            Account itemSession = AuthManager.getSnapshotOrError(callback);
            if (itemSession == null) return;
            if (orderNo.isEmpty()) callback.onError("订单号为空");
            else App.execute(new LoginTask(itemSession, orderNo, callback));
        } else {
            Account itemSession = AuthManager.consumePendingOrder(current, current);
            if (itemSession == null) callback.onError("订单恢复状态已变更，请重试");
            else App.execute(new DispatchRunnable(itemSession, pendingOrder, callback, 8));
        }
    }

    /**
     * While loading, the plan entries and every button except laterButton are disabled;
     * laterButton and back-key cancel always stay available so the user can leave.
     */
    public final void setLoading(String message, boolean loading) {
        for (int i = 0; i < this.planContainer.getChildCount(); i++) {
            this.planContainer.getChildAt(i).setEnabled(!loading);
        }
        this.restoreButton.setEnabled(!loading);
        this.laterButton.setEnabled(true);
        this.localPayButton.setEnabled(!loading);
        this.recentOrderButton.setEnabled(!loading);
        this.dialog.setCancelable(true);
        if (message != null) {
            this.tipText.setVisibility(View.VISIBLE);
            this.tipText.setText(message);
        }
        this.updateFocusChain();
        // On TV the other buttons are disabled while loading, so focus is moved to laterButton.
        if (loading && isTvMode()) this.laterButton.requestFocus();
    }

    public final void reset() {
        active = false;
        stopped = false;
        App.removeCallbacks(pollTask);
        pendingState.release();
        releaseQrBitmap();
        order = null;
        // Detaching the observer stops the activity from driving this dialog after teardown.
        activity.lifecycleRegistry.removeObserver(lifecycleObserver);
    }

    public final void releaseQrBitmap() {
        // The drawable is cleared before recycling so the ImageView never holds a recycled bitmap.
        qrImage.setImageDrawable(null);
        if (qrBitmap != null && !qrBitmap.isRecycled()) qrBitmap.recycle();
        qrBitmap = null;
    }

    public final TextView createButton(String text) {
        TextView button = createTextView(16, Color.WHITE, true);
        // A generated id is needed because updateFocusChain links views by id.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(48));
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        button.setBackgroundResource(R.drawable.shape_button_secondary);
        button.setTextColor(activity.getResources().getColorStateList(R.color.selector_text_primary));
        button.setClickable(true);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        return button;
    }

    /**
     * Collects visible, enabled plan entries and then the visible, enabled buttons in fixed order.
     */
    public final void updateFocusChain() {
        ArrayList<View> views = new ArrayList<>();
        if (this.planContainer.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < this.planContainer.getChildCount(); i++) {
                View child = this.planContainer.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.isEnabled()) views.add(child);
            }
        }
        View[] tail = {this.localPayButton, this.restoreButton, this.recentOrderButton, this.laterButton};
        for (View view : tail) {
            if (view.getVisibility() == View.VISIBLE && view.isEnabled()) views.add(view);
        }
        // With no candidates there is nothing to link, and the modulo below would divide by zero.
        if (views.isEmpty()) return;
        // Links the enabled views into a wrapping up/down focus ring
        for (int i = 0; i < views.size(); i++) {
            View current = views.get(i);
            // For views A, B and C, A goes up to C and down to B, and C goes down to A, so focus
            // wraps at both ends.
            current.setNextFocusUpId(views.get((i - 1 + views.size()) % views.size()).getId());
            current.setNextFocusDownId(views.get((i + 1) % views.size()).getId());
        }
    }

    public static LinearLayout.LayoutParams matchWrapParams() {
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        return new LinearLayout.LayoutParams(-1, -2);
    }

    public final TextView createTextView(int textSize, int color, boolean bold) {
        TextView view = new TextView(this.activity);
        view.setTextSize(textSize);
        view.setTextColor(color);
        if (bold) view.setTypeface(view.getTypeface(), Typeface.BOLD);
        return view;
    }

    public final int dp(int value) {
        float density = this.activity.getResources().getDisplayMetrics().density;
        // Scales by screen density and rounds; for example, 28 at density 1.5 gives 42 pixels.
        return Math.round(value * density);
    }

    public final boolean isAlive() {
        // A reply is acted on only while the dialog is active, not stopped, showing, and its
        // activity is neither finishing nor destroyed.
        return this.active && !this.stopped && this.dialog.isShowing()
                && !this.activity.isFinishing() && !this.activity.isDestroyed();
    }

    public final boolean isTvMode() {
        UiModeManager uiModeManager = (UiModeManager) this.activity.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
