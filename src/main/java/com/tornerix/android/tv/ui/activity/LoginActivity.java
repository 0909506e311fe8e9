/*
 * Account and device screen that shows login state, membership, device binding and a QR code of
 * the current server base URL. initView reads the access reason from the launching intent, decides
 * whether the credential inputs must be shown, renders once and picks the first focus. updateViews
 * is the single renderer: initView, the session-revoked event, the redeem and membership callbacks
 * and resetAndRefresh all rebuild visibility, labels and the focus chain from AuthManager state
 * through it. The flags requireLogin and loggingOut are shared state that updateViews reads on
 * every render. onResume posts refreshTask on the main handler, and onPause removes it.
 */
package com.tornerix.android.tv.ui.activity;

import app.player.AccessReasonParser;

import app.auth.AuthManager;
import app.auth.DeviceInfo;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ServerConfig;
import app.auth.SessionState;

import databinding.ActivityLoginBinding;

import app.event.SessionRevokedEvent;

import org.greenrobot.eventbus.Subscribe;

import androidx.viewbinding.ViewBinding;

import app.live.callback.ActivityTask;
import app.live.callback.ClickListener;
import app.live.callback.ResultCallback;
import app.live.callback.HistoryHelper;
import app.live.callback.MembershipCallback;
import app.live.callback.RedeemCallback;

import base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.ServerLinks;
import androidx.viewbinding.ViewBindings;

import app.net.QrCodeEncoder;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.dialog.InputWatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * As a RedeemCallback and a MembershipCallback, both redemption results (accept) and membership
 * changes go straight to updateViews.
 */
public class LoginActivity extends BaseActivity implements RedeemCallback, MembershipCallback {

    /**
     * Value 0 means no access reason: initView falls back to it when parsing fails, and onBack and
     * finishLogin treat any other value as a page opened for playback access.
     */
    public static final int DEFAULT_REASON = 0;
    /**
     * Reason name written by startWithReason and parsed back into accessReason by initView.
     */
    private static final String EXTRA_REASON = "access_reason";
    /**
     * When true, isRequired, onBack and finishLogin treat the page as blocking access rather than
     * as a settings page.
     */
    private static final String EXTRA_REQUIRED = "required";

    public ActivityLoginBinding binding;
    public InputWatcher inputWatcher;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on every resume and removed on pause, so it only runs while the page is in the
     * foreground.
     */
    public final ActivityTask refreshTask = new ActivityTask(this, 0);

    public boolean resumed;
    public boolean paused;
    /**
     * Set through setLogoutEnabled, and updateViews reads it so that a re-render during logout
     * keeps the logout controls disabled.
     */
    public boolean loggingOut;
    /**
     * onBack consumes this once and calls requestLogin instead of doing its normal back handling.
     */
    public boolean pendingLogin;
    /**
     * Forces the credential inputs to stay visible even when the device alone is authorized,
     * because it makes unbound false in updateViews.
     */
    public boolean requireLogin;
    public boolean inputLocked;
    public int accessReason;
    /**
     * Last URL encoded into the QR image, so updateWxQrCode only rebuilds the bitmap when the base
     * URL changes.
     */
    public String lastQrContent = "";

    @Override
    public final ViewBinding getBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int[] ids = {R.id.accountName, R.id.accountType, R.id.accountExpire, R.id.accountPlayback, R.id.bindDirect, R.id.deviceId, R.id.inputTitle, R.id.stepAccount, R.id.redeemSubscription, R.id.logout, R.id.openRecovery, R.id.password, R.id.refresh, R.id.requestUnbind, R.id.sessionTitle, R.id.status, R.id.stepCard, R.id.stepDevice, R.id.stepUser, R.id.wxQrCode, R.id.wxQrUrl, R.id.account, R.id.unbind};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
        }
        return binding = new ActivityLoginBinding((LinearLayout) root, (TextView) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6], (TextView) views[7], (LinearLayout) views[8], (TextView) views[9], (TextView) views[10], (EditText) views[11], (TextView) views[12], (TextView) views[13], (TextView) views[14], (TextView) views[15], (TextView) views[16], (TextView) views[17], (TextView) views[18], (ImageView) views[19], (TextView) views[20], (EditText) views[21], (TextView) views[22]);
    }

    @Override
    public final boolean showToolbar() {
        return false;
    }

    @Override
    public final boolean isRequired() {
        return getIntent().getBooleanExtra(EXTRA_REQUIRED, false);
    }

    @Override
    public final void initView() {
        this.requireLogin = false;
        int reason = 0;
        try {
            reason = AccessReasonParser.parse(getIntent().getStringExtra(EXTRA_REASON));
        } catch (Exception ignored) {
        }
        this.accessReason = reason;
        // Reasons 2 and 3 set requireLogin, so updateViews shows the inputs even if the device is
        // authorized without an account.
        if (this.accessReason == 2 || this.accessReason == 3) this.requireLogin = true;
        // Masks the password field regardless of the layout's declared input type.
        binding.password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        initInputWatcher();
        updateViews(AuthManager.getStoredUser());
        // Focus priority: a subscription-expired page focuses redeemSubscription. Otherwise it
        // focuses stepAccount if visible, then stepUser if visible, and finally falls back to
        // redeemSubscription.
        View focus = isSubscriptionExpired() ? binding.redeemSubscription : binding.stepAccount.getVisibility() == View.VISIBLE ? binding.stepAccount : binding.stepUser.getVisibility() == View.VISIBLE ? binding.stepUser : binding.redeemSubscription;
        focus.requestFocus();
    }

    private void initInputWatcher() {
        // The watcher is released in onDestroy.
        this.inputWatcher = new InputWatcher(binding.account);
        this.binding.account.addTextChangedListener(inputWatcher);
    }

    @Override
    public final void initEvent() {
        binding.stepAccount.setOnClickListener(new ClickListener(this, 3));
        binding.stepCard.setOnClickListener(new ClickListener(this, 6));
        binding.stepDevice.setOnClickListener(new ClickListener(this, 7));
        binding.stepUser.setOnClickListener(new ClickListener(this, 8));
        binding.logout.setOnClickListener(new ClickListener(this, 9));
        binding.redeemSubscription.setOnClickListener(new ClickListener(this, 10));
        binding.wxQrCode.setOnClickListener(new ClickListener(this, 11));
        binding.bindDirect.setOnClickListener(new ClickListener(this, 0));
        binding.unbind.setOnClickListener(new ClickListener(this, 1));
        binding.requestUnbind.setOnClickListener(new ClickListener(this, 2));
        binding.openRecovery.setOnClickListener(new ClickListener(this, 4));
        binding.refresh.setOnClickListener(new ClickListener(this, 5));
    }

    @Override
    public final void exit() {
        // Closes this activity and every activity below it in the same task, not just the login
        // page.
        finishAffinity();
    }

    /**
     * Checks run in priority order. A pending login request wins first. An expired subscription
     * keeps the user here with a toast. A page opened for access re-checks play permission behind
     * a loading indicator. Otherwise, when logged in, history is cleared and focus moves to
     * logout.
     */
    public final void onBack() {
        if (this.pendingLogin) {
            this.pendingLogin = false;
            this.requestLogin();
            return;
        }
        if (this.isSubscriptionExpired()) {
            this.binding.redeemSubscription.requestFocus();
            HistoryHelper.showToast("\u8bf7\u626b\u7801\u6216\u70b9\u51fb\u6253\u5f00\u7528\u6237\u4e2d\u5fc3\uff0c\u529e\u7406\u4f1a\u5458\u670d\u52a1");
            return;
        }
        if (this.getIntent().getBooleanExtra(EXTRA_REQUIRED, false) || this.accessReason != 0) {
            HistoryHelper.showLoading(this);
            AuthManager.checkPlayPermission(this, false, new ResultCallback(this, 3));
            return;
        }
        if (this.binding.logout.getVisibility() == View.VISIBLE) {
            HistoryHelper.clearHistory();
            this.binding.logout.requestFocus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionRevoked(SessionRevokedEvent event) {
        if (!AuthManager.hasAccount()) {
            this.updateViews(AuthManager.getStoredUser());
        }
    }

    /**
     * Example: with a member device (authorized), no account and requireLogin false, unbound is
     * true, so the inputs and step buttons are hidden and unbind is shown and focused. With
     * requireLogin true, unbound is false and the inputs reappear. The options fields are read
     * only on the loggedIn branches.
     */
    public final void updateViews(RequestOptions options) {
        // The QR code is refreshed on every render, but it only rebuilds when the URL changed.
        this.updateWxQrCode();
        boolean loggedIn = AuthManager.hasAccount();
        SessionState state = AuthManager.getDeviceState();
        DeviceInfo device = state.getDevice();
        boolean authorized = AuthManager.isMemberNow();
        boolean unbound = authorized && !loggedIn && !this.requireLogin;
        boolean hideInput = loggedIn || unbound;
        this.binding.inputTitle.setVisibility(View.VISIBLE);
        this.binding.account.setVisibility(hideInput ? View.GONE : View.VISIBLE);
        this.binding.password.setVisibility(hideInput ? View.GONE : View.VISIBLE);
        this.binding.stepAccount.setVisibility(hideInput ? View.GONE : View.VISIBLE);
        this.binding.stepCard.setVisibility(hideInput ? View.GONE : View.VISIBLE);
        this.binding.stepDevice.setVisibility(hideInput ? View.GONE : View.VISIBLE);
        this.binding.stepUser.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        ServerConfig config = state.getConfig();
        boolean playbackAllowed = state.isPlaybackAllowed();
        // requestUnbind is hidden only when the playback policy is authenticated and playback is
        // not allowed, and it is visible in every other combination.
        boolean requestUnbindVisible = !(state.playbackPolicyAuthenticated && !state.isPlaybackAllowed());
        boolean paymentEnabled = loggedIn && AuthManager.getDeviceState().getConfig().paymentEnabled;
        // For a logged-in user, openRecovery shows if payment is enabled, or if playback is
        // allowed and card redeem is enabled.
        boolean redeemVisible = loggedIn && (paymentEnabled || playbackAllowed && config.cardRedeemEnabled);
        // refresh shows only when the device-binding feature is switched off in the server config
        // while a logged-in user may play.
        boolean bindDeviceVisible = playbackAllowed && loggedIn && !AuthManager.getDeviceState().getConfig().deviceBindEnabled;
        this.binding.requestUnbind.setVisibility(requestUnbindVisible ? View.VISIBLE : View.GONE);
        this.binding.openRecovery.setVisibility(redeemVisible ? View.VISIBLE : View.GONE);
        this.binding.refresh.setVisibility(bindDeviceVisible ? View.VISIBLE : View.GONE);
        this.binding.logout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        this.binding.unbind.setVisibility(unbound ? View.VISIBLE : View.GONE);
        this.binding.logout.setText("\u9000\u51fa\u767b\u5f55");
        // This is the same rule that setLogoutEnabled applies, so both paths leave the logout
        // controls in the same state.
        boolean logoutEnabled = loggedIn && !loggingOut;
        this.binding.stepUser.setEnabled(logoutEnabled);
        this.binding.logout.setEnabled(logoutEnabled);
        this.binding.logout.setAlpha(logoutEnabled ? 1.0f : 0.45f);
        this.binding.sessionTitle.setText(loggedIn ? "\u5df2\u767b\u5f55" : authorized ? "\u8bbe\u5907\u5df2\u6388\u6743" : "\u672a\u767b\u5f55");
        this.binding.accountName.setText(loggedIn ? valueOrDefault(options.name, "\u4f1a\u5458\u8d26\u53f7") : authorized ? "\u672c\u8bbe\u5907\u5df2\u6388\u6743" : "\u6e38\u5ba2");
        this.binding.accountType.setText(loggedIn ? valueOrDefault(options.levelName, options.vip ? "VIP\u4f1a\u5458" : "\u666e\u901a\u7528\u6237") : authorized ? "\u65e0\u9700\u8d26\u53f7\u767b\u5f55\u5373\u53ef\u64ad\u653e" : "\u672a\u767b\u5f55\u8d26\u53f7");
        this.binding.accountExpire.setText(this.formatExpireText(loggedIn, options, device));
        // When playback is not allowed, a free-content label is chosen. Otherwise a guest gets the
        // login prompt, and a user gets the playable label only when vip and vipValid are both
        // true.
        String playbackText = !state.isPlaybackAllowed() ? loggedIn ? "\u5df2\u767b\u5f55\uff0c\u5168\u90e8\u5185\u5bb9\u514d\u8d39" : "\u5168\u90e8\u5185\u5bb9\u514d\u8d39" : !loggedIn ? "\u8bf7\u767b\u5f55\u4f1a\u5458\u8d26\u53f7" : options.vip && options.vipValid ? "\u4f1a\u5458\u53ef\u64ad\u653e" : "\u4f1a\u5458\u5df2\u8fc7\u671f\u6216\u65e0\u64ad\u653e\u6743\u9650";
        this.binding.accountPlayback.setText(playbackText);
        // Falls back to the installation id when the device record has no uuid.
        this.binding.deviceId.setText(valueOrDefault(device.uuid, AuthManager.getInstallationId()));
        this.binding.status.setText(this.formatStatusText(state, device));
        List<View> views = new ArrayList<>();
        // The array order defines the up/down focus order. Only visible and enabled items join the
        // chain.
        View[] focusItems = new View[]{binding.account, binding.password, binding.stepAccount, binding.stepCard, binding.stepDevice, binding.stepUser, binding.requestUnbind, binding.openRecovery, binding.refresh, binding.logout, binding.bindDirect, binding.unbind, binding.redeemSubscription};
        for (View view : focusItems) if (view.getVisibility() == View.VISIBLE && view.isEnabled()) views.add(view);
        // Link the visible, enabled items into a wrapping up/down focus chain
        if (!views.isEmpty()) {
            for (int i = 0; i < views.size(); i++) {
                View current = views.get(i);
                // Indices wrap both ways. With 3 items, item 0 goes up to item 2, and item 2 goes
                // down to item 0.
                current.setNextFocusUpId(views.get((i - 1 + views.size()) % views.size()).getId());
                current.setNextFocusDownId(views.get((i + 1) % views.size()).getId());
            }
        }
        // Once inputs are hidden for an authorized device, unbind takes focus.
        if (unbound) this.binding.unbind.requestFocus();
    }

    private void updateWxQrCode() {
        String qrContent = ServerLinks.currentBaseUrl();
        // The comparison uses equals, so a null base URL would throw here.
        if (!qrContent.equals(this.lastQrContent)) {
            this.lastQrContent = qrContent;
            this.binding.wxQrCode.setImageBitmap(QrCodeEncoder.encode(180, 2, qrContent));
            this.binding.wxQrUrl.setText(qrContent);
        }
    }

    /**
     * Only the input fields and step buttons change state here, while stepUser and logout are
     * governed by setLogoutEnabled.
     */
    public final void setInputLocked(boolean locked) {
        this.inputLocked = locked;
        boolean enabled = !locked;
        this.binding.account.setEnabled(enabled);
        this.binding.password.setEnabled(enabled);
        this.binding.stepAccount.setEnabled(enabled);
        this.binding.stepCard.setEnabled(enabled);
        this.binding.stepDevice.setEnabled(enabled);
    }

    /**
     * Unlike updateViews, this touches only the logout controls and re-reads hasAccount, so it can
     * be called mid-logout without a full re-render.
     */
    public final void setLogoutEnabled(boolean loggingOut) {
        this.loggingOut = loggingOut;
        boolean loggedIn = AuthManager.hasAccount();
        boolean enabled = loggedIn && !loggingOut;
        this.binding.logout.setEnabled(enabled);
        this.binding.stepUser.setEnabled(enabled);
        this.binding.logout.setAlpha(enabled ? 1.0f : 0.45f);
    }

    /**
     * True only when playback is gated, an account is logged in, and the page was opened with
     * reason 4 or 5.
     */
    public final boolean isSubscriptionExpired() {
        return AuthManager.getDeviceState().isPlaybackAllowed() && AuthManager.hasAccount() && (this.accessReason == 4 || this.accessReason == 5);
    }

    public final void saveAccount(RequestOptions user) {
        this.updateViews(user);
    }

    @Override
    public final void accept(RequestOptions user) {
        this.updateViews(user);
    }

    @Override
    public final void onMembershipChanged(RequestOptions user) {
        this.updateViews(user);
    }

    /**
     * A page opened for playback access closes once logged in; otherwise it stays with focus on
     * the first control.
     */
    public final void finishLogin() {
        // Inputs are unlocked first because focusFirstButton only picks the account field when it
        // is enabled.
        this.setInputLocked(false);
        if (this.isRequired() || this.accessReason != 0) {
            this.finish();
            return;
        }
        focusFirstButton(this);
    }

    /**
     * Setting requireLogin before rendering makes unbound false, so the account field is visible
     * and can take focus.
     */
    public final void resetAndRefresh() {
        this.requireLogin = true;
        this.updateViews(AuthManager.getStoredUser());
        this.binding.account.requestFocus();
    }

    /**
     * Without an account, the user is sent to the inputs with a toast. With an account, a loading
     * indicator is shown and logout begins, and its completion is handled through the
     * HistoryHelper wrapping ActivityTask code 3.
     */
    public final void requestLogin() {
        if (!AuthManager.hasAccount()) {
            this.resetAndRefresh();
            HistoryHelper.showToast("\u8bf7\u5148\u767b\u5f55\u5e76\u7ed1\u5b9a\u5f53\u524d\u8bbe\u5907");
            return;
        }
        HistoryHelper.showLoading(this);
        AuthManager.beginLogout(new HistoryHelper(this, new ActivityTask(this, 3), 1), false);
    }

    public static boolean isPageAlive(LoginActivity page) {
        return !page.isFinishing() && !page.isDestroyed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        this.handler.removeCallbacks(this.refreshTask);
        this.handler.post(this.refreshTask);
    }

    @Override
    public final void onPause() {
        this.resumed = false;
        this.handler.removeCallbacks(this.refreshTask);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (this.loggingOut) HistoryHelper.dismissLoading();
        this.loggingOut = false;
        if (this.inputWatcher != null) this.inputWatcher.release();
        super.onDestroy();
    }

    /**
     * Focus priority: an enabled logout first, then an enabled account field, then unbind if
     * visible, and redeemSubscription last.
     */
    public static void focusFirstButton(LoginActivity page) {
        View firstView;
        if (page.binding.logout.getVisibility() == View.VISIBLE && page.binding.logout.isEnabled()) {
            firstView = page.binding.logout;
        } else if (page.binding.account.getVisibility() == View.VISIBLE  && page.binding.account.isEnabled()) {
            firstView = page.binding.account;
        } else {
            firstView = page.binding.unbind.getVisibility() == View.VISIBLE ? page.binding.unbind : page.binding.redeemSubscription;
        }
        firstView.requestFocus();
    }

    /**
     * Does nothing for a null or non-failure result. Otherwise the numeric code is mapped to a
     * reason name, for example 5 to SUBSCRIPTION_EXPIRED, which initView parses back. Any code
     * outside 1 to 10 throws before the activity starts.
     */
    public static void startWithReason(Activity activity, PlayAuthResult result) {
        if (result == null || !result.isFailure()) return;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_REASON, switch (result.code) {
            case 1 -> "ALLOW";
            case 2 -> "LOGIN_REQUIRED";
            case 3 -> "DEVICE_UNBOUND";
            case 4 -> "SUBSCRIPTION_REQUIRED";
            case 5 -> "SUBSCRIPTION_EXPIRED";
            case 6 -> "DEVICE_DISABLED";
            case 7 -> "LOGOUT_PENDING";
            case 8 -> "CONTENT_UNAVAILABLE";
            case 9 -> "NETWORK_ERROR";
            case 10 -> "SERVER_ERROR";
            default -> throw new NullPointerException();
        });
        activity.startActivity(intent);
    }

    /**
     * Null expire texts become empty strings. Logged-in users are judged by their own vip and
     * expireTime, and guests by the device record. On the device path, a non-positive expireTime
     * gives the permanent label only when the text is also blank, so expireTime 0 with text " X "
     * returns "X".
     */
    private String formatExpireText(boolean loggedIn, RequestOptions options, DeviceInfo device) {
        String userExpire = options.expireText == null ? "" : options.expireText;
        String deviceExpire = device.expireText == null ? "" : device.expireText;
        if (loggedIn) {
            if (!options.vip) return "\u672a\u5f00\u901a";
            if (options.expireTime <= 0L) return "\u6c38\u4e45\u6709\u6548";
            String text = userExpire.trim();
            return text.isEmpty() ? "\u6709\u6548\u671f\u672a\u8fd4\u56de" : text;
        }
        if (!device.canPlay) return "\u672a\u5f00\u901a";
        if (device.expireTime <= 0L && deviceExpire.trim().isEmpty()) return "\u6c38\u4e45\u6709\u6548";
        String text = deviceExpire.trim();
        if (text.isEmpty()) return "\u6709\u6548\u671f\u672a\u8fd4\u56de";
        // These three literals are normalized to the same label that a non-positive expireTime
        // produces.
        if ("\u6c38\u4e45".equals(text) || "\u957f\u671f\u6709\u6548".equals(text) || "\u6c38\u4e0d\u8fc7\u671f".equals(text)) return "\u6c38\u4e45\u6709\u6548";
        return text;
    }

    /**
     * Checks run in order: playback not gated, then device disabled, then a member device, then
     * the device message or the unbound fallback.
     */
    private String formatStatusText(SessionState state, DeviceInfo device) {
        if (!state.isPlaybackAllowed()) return "当前全部内容免费";
        if (!device.enabled) return valueOrDefault(device.message, "设备已停用");
        if (AuthManager.isMemberNow()) return "当前设备已绑定本账号";
        return valueOrDefault(device.message, "当前设备未绑定账号");
    }

    /**
     * Only null or empty values fall back, so a whitespace-only value is returned unchanged.
     */
    public static String valueOrDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
