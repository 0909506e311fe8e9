/*
 * Coordinates account login, device binding, playback authorization, membership order and
 * redemption records, server notices and app self-update, all through static members. The shared
 * state is the preference keys named throughout plus the counters sessionId and stateVersion,
 * which lock guards together with operationInProgress. Background work starts through App.execute
 * carrying a captured session id, SequenceGuard or Account snapshot. Most methods that store its
 * results first check that these captured values still match the counters and that no unbind is
 * pending, so late answers from an older session are dropped. A logout happens in two steps:
 * createLogoutRequest reserves the next session id and persists a pending record, and commitLogout
 * applies it only for that reserved id. showUpdateDialog leads to startUpdateDownload, while
 * verifyApk and installApk check a downloaded package and pass it to the system installer.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.ui.dialog.CancelListener;

import app.callback.LoadCallback;
import app.broker2.SessionManager;
import app.core.AppContext;
import app.core.StateHolder;
import app.live.LiveUid;
import app.member.RedemptionRequest;
import app.net.DownloadTask;
import app.net.FileDownloader;
import app.net.QrCodeEncoder;
import app.player.ChannelController;
import app.player.ResponseParser;
import app.player.TaskRunnable;
import app.session.SessionTask;
import app.settings.AppSettings;
import app.task.AppState;
import app.task.Config;
import app.task.VodConfig;
import app.util.Notify;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import okhttp3.HttpUrl;

import okio.BufferedSource;

import org.json.JSONObject;

/**
 * Every member is static. Being abstract, the class cannot be instantiated directly.
 */
public abstract class AuthManager {
    /**
     * Scheduled with a delay by restoreSessionState when the first device state is stored, and
     * removed and re-posted by resumeMonitoring.
     */
    public static final MaintenanceTask playStatusMonitor = new MaintenanceTask(0);
    /**
     * Its extra field caches the installation UUID once resolved, and the object itself is the
     * monitor getInstallationId synchronizes on, separate from lock.
     */
    public static final ChannelController installIdentity = new ChannelController(new ResponseParser(14), null, 9);
    /**
     * Guards sessionId, stateVersion and operationInProgress, and makes check-then-write sequences
     * on the stored account and device keys atomic with respect to each other.
     */
    public static final Object lock = new Object();
    /**
     * Incremented whenever stored account or device state is replaced or reset. A SequenceGuard or
     * Account captures it, so work started before a change fails isStateCurrent or
     * validateSnapshot afterwards.
     */
    public static long stateVersion;
    /**
     * Identifies the current login session. Logout paths and beginSessionRequest increment it, and
     * createLogoutRequest reserves the value one higher for commitLogout to check.
     */
    public static long sessionId;
    /**
     * Becomes true the first time restoreSessionState stores a device state. Until then
     * resumeMonitoring does not post the monitor.
     */
    public static boolean listening;
    /**
     * Reset to false each time resumeMonitoring runs.
     */
    public static boolean pendingWatch;
    /**
     * Set by createLogoutRequest and beginSessionRequest and cleared only by clearOperationLock.
     * While it is set, buildSnapshot throws and both of those methods refuse a second operation.
     */
    public static boolean operationInProgress;

    // SHA-256 hex of authority, user id and token, one per line.
    public static String hashIdentity(int userId, String authority, String token) {
        // authority must be non-null, because it is dereferenced before the try. An empty
        // authority, a user id of zero or below, or a null or empty token yields an empty string
        // instead of a hash.
        if (authority.isEmpty() || userId <= 0 || token == null || token.isEmpty()) return "";
        try {
            // The newline separators keep fields from running together. Without them, authority
            // "a1" with id 2 would hash the same as authority "a" with id 12.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((authority + '\n' + userId + '\n' + token).getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints as "ff".
                // Values below 16 get a leading zero, so 10 prints as "0a" and every byte gives
                // exactly two digits, 64 in all.
                int part = value & 255;
                if (part < 16) result.append('0');
                result.append(Integer.toHexString(part));
            }
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * While an unbind is pending, the parsed state has its token removed through withoutToken, so
     * callers of this method never see a usable device session during that window.
     */
    public static SessionState getDeviceState() {
        SessionState state = SessionState.parse(AppSettings.getDeviceLogin());
        return isDeviceBindingPending() ? state.withoutToken() : state;
    }

    /**
     * "Binding pending" means a pending logout record is stored. createLogoutRequest writes that
     * record, so from then on this returns true and most methods here refuse work.
     */
    public static boolean isDeviceBindingPending() {
        return !AppSettings.getPendingLogout().isEmpty();
    }

    /**
     * True only when there is no token, the server config forces login, and no forced update is
     * waiting. A forced, available update therefore makes this false even without an account.
     */
    public static boolean shouldPromptUpdate(SessionState state) {
        return state != null && !hasAccount() && state.getConfig().forceLogin && (!isUpdateAvailable(state.getUpgrade()) || !state.getUpgrade().force);
    }

    public static boolean isMemberNow() {
        // Combines the live token, pending flag, stored user and device state into the pure check
        // below.
        return isMemberActive(hasAccount(), isDeviceBindingPending(), getStoredUser(), getDeviceState());
    }

    /**
     * Every condition must hold. The user id must be positive, the user must be marked bound, and
     * the device must report itself bound to that same id, so user 42 on a device bound to 43
     * fails. state is only dereferenced after the first two checks pass.
     */
    public static boolean isMemberActive(boolean hasAccount, boolean bindingPending, RequestOptions options, SessionState state) {
        return hasAccount && !bindingPending && state.deviceBindingAuthenticated && options.id > 0 && options.bound &&
                state.getDevice().deviceBound && state.getDevice().boundUserId == options.id;
    }

    /**
     * Decision order: a pending unbind denies. Unrestricted content without forced login allows,
     * even with no account. Otherwise an account and active membership are required, plus vip and
     * vipValid when content is restricted, since && binds tighter than ||.
     */
    public static boolean canPlayAsUser(RequestOptions options) {
        if (isDeviceBindingPending()) return false;
        // isPlaybackAllowed is read here as "content is restricted": a true value leads to the
        // stricter membership requirements below.
        boolean premiumContent = getDeviceState().isPlaybackAllowed();
        if (!premiumContent && !getDeviceState().getConfig().forceLogin) return true;
        return hasAccount() && isMemberNow() && (!premiumContent || options.vip && options.vipValid);
    }

    /**
     * A null or empty exception message is replaced by a generic network-failure text, so the
     * result is never empty.
     */
    public static String networkErrorMessage(Throwable e) {
        String message = e.getMessage();
        return message == null || message.isEmpty() ? "网络请求失败" : message;
    }

    /**
     * Clears the login only if the caller's session is still current. Incrementing both counters
     * first makes every guard and snapshot taken earlier stale. A mismatch or pending unbind
     * returns false and changes nothing.
     */
    public static boolean logoutIfCurrent(long expectedSessionId) {
        synchronized (lock) {
            if (!isDeviceBindingPending() && sessionId == expectedSessionId) {
                sessionId++;
                stateVersion++;
                SessionManager.invalidateSession();
                com.github.catvod.utils.b_2.z("auth_token", "auth_user", "auth_account_authority", "auth_device_login", "auth_live_uid", "auth_vstc_capability",
                        "auth_vstc_session_trusted", "auth_play_status_checked_at", "auth_play_interval_seconds", "auth_play_policy_checked_at");
                return true;
            }
            return false;
        }
    }

    /**
     * Worked example: a stored "abc" fails to parse and falls back to 0, then a
     * playAuthIntervalMinutes of 5 gives 300000 ms.
     */
    public static long getPlayIntervalMillis() {
        int interval = 0;
        try { interval = Integer.parseInt(com.github.catvod.utils.b_2.l("auth_play_interval_seconds", "0")); } catch (Exception ignored) { }
        // The server interval in seconds takes priority, so 30 gives 30000 ms. Otherwise
        // playAuthIntervalMinutes is used with a floor of 1, so 0 gives 60000 ms. A value that fails to parse
        // counts as 0.
        return interval > 0 ? interval * 1000L : Math.max(1, getDeviceState().getConfig().playAuthIntervalMinutes) * 60000L;
    }

    /**
     * Clears the current parser and app state before a URL is even chosen. An empty configuration
     * therefore reports an error with nothing of the previous config left loaded.
     */
    public static void loadVodConfig(SessionState state, LoadCallback callback) {
        VodConfig parser = Config.config;
        parser.clear();
        AppState.instance.clear();
        ServerConfig server = state.getConfig();
        // A user-set URL for slot 0 wins, and the server config chooses only when that is empty.
        String url = Config.userConfigUrl(0);
        if (url.isEmpty()) url = Config.selectUrl(0, server);
        if (TextUtils.isEmpty(url)) {
            callback.onError("点播配置为空");
            return;
        }
        ConfigBean config = ConfigBean.create(url, 0);
        // The wrapping callback carries the session state through to whatever ChainedCallback does
        // after the load.
        ChainedCallback configCallback = new ChainedCallback(callback, state, 0);
        // The same URL as the current one is reloaded in place on the existing parser with the
        // load flag set to true. A different URL goes through VodConfig.loadNew instead.
        if (TextUtils.equals(url, VodConfig.getCurrentUrl())) {
            parser.init();
            parser.config = config;
            parser.load(configCallback, true);
        } else {
            VodConfig.loadNew(config, configCallback);
        }
    }

    public static void showNotice(Notice notice, Activity activity) {
        notice.getType();
        com.github.catvod.utils.b_2.l("auth_notice_read_id", "");
        // Disabled notices and notices without an id are dropped silently, since the id is what
        // once-only tracking compares.
        if (!notice.enabled) return;
        String id = notice.noticeId == null ? "" : notice.noticeId;
        if (id.isEmpty()) return;
        // Notices that may be dismissed are shown once per id.
        if (!notice.forceShow && notice.once && id.equals(com.github.catvod.utils.b_2.l("auth_notice_read_id", ""))) return;
        View content;
        String imageUrl = notice.imageUrl == null ? "" : notice.imageUrl;
        // An image notice needs a non-empty image URL. Without one it falls through to the text
        // branch and shows its content as text.
        if ("image".equalsIgnoreCase(notice.getType()) && !imageUrl.isEmpty()) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setMinimumHeight(QrCodeEncoder.dp(180));
            QrCodeEncoder.loadImage(notice.title == null ? "" : notice.title, imageUrl, image, ImageView.ScaleType.FIT_CENTER, true);
            content = image;
        } else {
            String copy = "";
            // For url notices the body text is the first non-empty of url, linkUrl and content.
            // For example, an empty url and a set linkUrl shows the linkUrl.
            if ("url".equalsIgnoreCase(notice.getType())) {
                String[] candidates = {notice.url == null ? "" : notice.url, notice.linkUrl == null ? "" : notice.linkUrl,
                        notice.content == null ? "" : notice.content};
                for (String candidate : candidates) {
                    if (!TextUtils.isEmpty(candidate)) {
                        copy = candidate;
                        break;
                    }
                }
            } else {
                copy = notice.content == null ? "" : notice.content;
            }
            content = createMessageView(activity, copy);
        }
        String title = notice.title == null ? "" : notice.title;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                .setTitle(title.isEmpty() ? "公告" : title)
                .setView(wrapInScrollView(content));
        String link = notice.linkUrl == null ? "" : notice.linkUrl;
        // The button reads as "open" for url notices or any notice with a link, and as an
        // acknowledgement otherwise. OpenLinkClickListener receives the notice in both cases.
        builder.setPositiveButton("url".equalsIgnoreCase(notice.getType()) || !link.isEmpty() ? "打开" : "知道了", new OpenLinkClickListener(notice, activity));
        builder.setOnDismissListener(new SwitchDismissListener(notice, 0));
        builder.setCancelable(true);
        // Forced notices get no cancel button, but setCancelable(true) above still lets them be
        // dismissed with back.
        if (!notice.forceShow) {
            builder.setNegativeButton(android.R.string.cancel, new SwitchClickListener(notice, 1));
        }
        // A failure to show, for example on an activity whose window is gone, leaves nothing on
        // screen and is not reported.
        try {
            builder.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires an enabled entry with an https URL. A positive versionCode decides alone against
     * the built-in 202, so 203 is newer and 202 is not.
     */
    public static boolean isUpdateAvailable(UpdateInfo info) {
        if (info == null || !info.enabled) return false;
        String url = info.url == null ? "" : info.url;
        if (url.isEmpty() || !"https".equalsIgnoreCase(Uri.parse(url).getScheme())) return false;
        int currentCode = 202;
        if (info.versionCode > 0) return info.versionCode > currentCode;
        String remote = info.getVersionName();
        // With no code and no name, the update counts as available.
        if (TextUtils.isEmpty(remote)) return true;
        String current = "2.02";
        if (TextUtils.equals(remote, current)) return false;
        try {
            // Compares dotted parts numerically after stripping non-digits, with missing parts
            // counting as 0. "2.10" against "2.02" gives 10 > 2, so it is newer. "2.2" equals
            // "2.02" and is not. "2.02-beta" strips to 2.02 and is not newer.
            String[] remoteParts = remote.split("\\.");
            String[] currentParts = current.split("\\.");
            for (int i = 0, length = Math.max(remoteParts.length, currentParts.length); i < length; i++) {
                int remotePart = i < remoteParts.length ? Integer.parseInt(remoteParts[i].replaceAll("[^0-9]", "")) : 0;
                int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i].replaceAll("[^0-9]", "")) : 0;
                if (remotePart != currentPart) return remotePart > currentPart;
            }
            return false;
        } catch (Exception e) {
            // A part with no digits at all, such as "x", parses an empty string and throws. Any
            // name that differs from the current one then counts as newer.
            return !TextUtils.equals(remote, current);
        }
    }

    /**
     * Same fallback pattern as networkErrorMessage, but with a generic request-failure text.
     */
    public static String requestErrorMessage(Throwable e) {
        String message = e.getMessage();
        return message == null || message.isEmpty() ? "请求失败" : message;
    }

    /**
     * Content fills the width at its natural height, so long notice or changelog text scrolls
     * instead of stretching the dialog.
     */
    public static ScrollView wrapInScrollView(View content) {
        ScrollView scrollView = new ScrollView(content.getContext());
        int padding = QrCodeEncoder.dp(4);
        scrollView.setPadding(padding, padding, padding, padding);
        scrollView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * Results always go to listener, never as a return value. A pending unbind fails with code 7
     * right away. Without remotePolicy, a recent policy check is answered from stored state.
     * Otherwise, or when that check is stale, the answer comes from requestSessionToken.
     */
    public static void checkPlayPermission(Activity activity, boolean remotePolicy, ResultListener listener) {
        if (isDeviceBindingPending()) {
            listener.onFailure(new PlayAuthResult(7, "设备解绑正在等待确认", 0));
            return;
        }
        if (!remotePolicy) {
            SessionState state = getDeviceState();
            long checkedAt = 0;
            try { checkedAt = Long.parseLong(com.github.catvod.utils.b_2.l("auth_play_policy_checked_at", "0")); } catch (Exception ignored) { }
            // elapsed >= 0 rejects a check time in the future, such as after the clock moved back.
            // With a 60000 ms interval, a check 30 s ago is answered locally and one 90 s ago is
            // not.
            long elapsed = System.currentTimeMillis() - checkedAt;
            // A recently checked policy is answered locally.
            if (state.playbackPolicyAuthenticated && checkedAt > 0 && elapsed >= 0 && elapsed < getPlayIntervalMillis()) {
                // Re-reads the stored device state rather than reusing state, so the branches
                // below see the latest stored config.
                SessionState freshState = getDeviceState();
                ServerConfig server = freshState.getConfig();
                boolean vipContent = freshState.isPlaybackAllowed();
                if (!vipContent && !server.forceLogin) {
                    listener.onSuccess(getStoredUser());
                    return;
                }
                if (!hasAccount()) {
                    // Code 2, with a message that depends on whether content is restricted or
                    // login is merely forced.
                    listener.onFailure(new PlayAuthResult(2, vipContent ? "全部内容需要登录会员账号" : "请先登录账号", 0));
                    return;
                }
                if (!freshState.getDevice().enabled) {
                    listener.onFailure(new PlayAuthResult(6, "当前设备已停用", 0));
                    return;
                }
                if (isMemberNow()) {
                    RequestOptions user = getStoredUser();
                    // Restricted content still goes through handleMemberAccess with force equal to
                    // remotePolicy, which is false on this path. A recent membership check may
                    // therefore be reused.
                    if (!vipContent) listener.onSuccess(user); else handleMemberAccess(activity, user, remotePolicy, listener);
                    return;
                }
                // Not a member yet: the state is refreshed, and ResultCallback2 carries the
                // activity, listener, restriction flag (in active) and remotePolicy (in disposed)
                // so the check can continue afterwards.
                ResultCallback2 callback = new ResultCallback2();
                callback.activity = activity;
                callback.callback = listener;
                callback.active = vipContent;
                callback.disposed = remotePolicy;
                requestStateRefresh(callback);
                return;
            }
        }
        // Reached with remotePolicy set or when no fresh local answer applies.
        requestSessionToken(new ActivityCallback(activity, listener, 0));
    }

    public static RequestOptions getStoredUser() {
        return RequestOptions.parse(com.github.catvod.utils.b_2.l("auth_user", ""));
    }

    /**
     * Rejects null, values over 2048 characters, and any whitespace or backslash left after
     * trimming. (?s) lets "." cross line breaks, so an embedded newline is caught. Accepted values
     * go to ServerUrlPicker with the fallback.
     */
    public static String normalizeMainDomain(String value, String fallback) {
        if (value == null || value.length() > 2048) return "";
        value = value.trim();
        if (value.isEmpty() || value.matches("(?s).*\\s.*") || value.contains("\\")) return "";
        return ServerUrlPicker.pickServerUrl(value, fallback);
    }

    /**
     * Order matters. The request is created first, which takes the operation lock, and only then is
     * the session invalidated. If invalidation fails, the request is cancelled and the lock released
     * before the error is posted. LinkageError is caught too, so a missing class cannot leave the
     * lock held.
     */
    public static void beginLogout(ResultCallback callback, boolean resumeOnly) {
        LogoutRequest request;
        try {
            request = createLogoutRequest(callback, resumeOnly);
        } catch (Exception | LinkageError e) {
            App.post(new ErrorCallbackTask(callback, e, 7));
            return;
        }
        // A null request means the callback has already been notified.
        if (request == null) return;
        try {
            SessionManager.invalidateSession();
        } catch (Exception | LinkageError e) {
            request.cancel();
            clearOperationLock();
            App.post(new ErrorCallbackTask(callback, e, 8));
            return;
        }
        App.execute(new TaskRunnable(request, callback, 7));
    }

    /**
     * These defaults are computed before taking lock and only when no pending record exists. Under
     * the lock the record is read again, because it may have changed in between.
     */
    public static LogoutRequest createLogoutRequest(ResultCallback callback, boolean resumeOnly) {
        String currentRequest = AppSettings.getPendingLogout();
        String deviceUuid = currentRequest.isEmpty() ? getInstallationId() : "";
        String logoutAuthority = currentRequest.isEmpty() ? com.github.catvod.utils.b_2.l("auth_account_authority", "") : "";
        if (currentRequest.isEmpty() && logoutAuthority.isEmpty()) logoutAuthority = AuthApi.defaultBaseUrl();
        synchronized (lock) {
            // Only one account operation may run at a time. A second caller is notified with
            // message 0 and gets null.
            if (operationInProgress) {
                App.post(new MessageNotifier(callback, 0));
                return null;
            }
            String effectiveRequest = AppSettings.getPendingLogout();
            // The next session id is only reserved here. It becomes sessionId on the success path
            // below, and commitLogout later accepts only this id.
            long pendingSessionId = sessionId + 1;
            LogoutRequest current = LogoutRequest.restore(pendingSessionId, effectiveRequest);
            // With resumeOnly, an existing restorable request is required. An unrestorable
            // leftover is cleared rather than kept.
            if (current == null && resumeOnly) {
                if (!effectiveRequest.isEmpty()) AppSettings.setPendingLogout("");
                App.post(new MessageNotifier(callback, 1));
                return null;
            }
            // A restored record is written back, and a failed write aborts with message 2 before
            // any state changes.
            if (current != null && !AppSettings.setPendingLogout(effectiveRequest)) {
                App.post(new MessageNotifier(callback, 2));
                return null;
            }
            if (current == null) {
                String savedDeviceUuid = deviceUuid.isEmpty() ? getInstallationId() : deviceUuid;
                String savedAccountAuthority = com.github.catvod.utils.b_2.l("auth_account_authority", "");
                String accountAuthority = !savedAccountAuthority.isEmpty() ? savedAccountAuthority :
                        (logoutAuthority.isEmpty() ? AuthApi.defaultBaseUrl() : logoutAuthority);
                String token = AppSettings.getToken();
                // A new request needs a token, a device session token and a positive user id,
                // reported as messages 3, 4 and 5 respectively when missing.
                if (token.isEmpty()) {
                    App.post(new MessageNotifier(callback, 3));
                    return null;
                }
                String deviceSession = SessionState.parse(AppSettings.getDeviceLogin()).getToken();
                if (deviceSession.isEmpty()) {
                    App.post(new MessageNotifier(callback, 4));
                    return null;
                }
                int userId = RequestOptions.parse(com.github.catvod.utils.b_2.l("auth_user", "")).id;
                if (userId <= 0) {
                    App.post(new MessageNotifier(callback, 5));
                    return null;
                }
                // The request id is a random UUID with its dashes removed, giving 32 hex
                // characters.
                current = new LogoutRequest(pendingSessionId, token, savedDeviceUuid, deviceSession, accountAuthority, UUID.randomUUID().toString().replace("-", ""), userId);
                // Once this record is stored, isDeviceBindingPending becomes true. A failed write
                // posts message 6 and reserves nothing.
                if (!AppSettings.setPendingLogout(current.toJson())) {
                    App.post(new MessageNotifier(callback, 6));
                    return null;
                }
            }
            // Only success paths set the flag and adopt the reserved id. Every early return above
            // leaves sessionId and operationInProgress untouched.
            operationInProgress = true;
            sessionId = pendingSessionId;
            return current;
        }
    }

    /**
     * The pending check runs once before taking the lock for a quick error and again inside it. An
     * unbind that starts in between still yields the same error and no task.
     */
    public static void requestSessionToken(ResultCallback callback) {
        if (isDeviceBindingPending()) {
            callback.onError("设备解绑正在等待确认");
            return;
        }
        SessionTask task;
        synchronized (lock) {
            // The guard captures the current counters without incrementing them, so this task does
            // not make other in-flight work stale.
            if (isDeviceBindingPending()) task = null; else task = new SessionTask(new SequenceGuard(sessionId, stateVersion), AppSettings.getToken(), SessionState.parse(AppSettings.getDeviceLogin()), 4);
        }
        if (task == null) {
            callback.onError("设备解绑正在等待确认");
            return;
        }
        App.execute(new TaskRunnable(task, callback, 6));
    }

    /**
     * Unlike requestSessionToken, this increments sessionId, so callbacks holding the previous
     * session id fail isSessionCurrent from now on. Refusals post messages 7, 8 and 9 and return
     * null. On success, operationInProgress stays set until clearOperationLock is called.
     */
    public static CapabilityCache beginSessionRequest(ResultCallback callback, boolean requireToken) {
        synchronized (lock) {
            if (isDeviceBindingPending()) {
                App.post(new MessageNotifier(callback, 7));
                return null;
            }
            if (operationInProgress) {
                App.post(new MessageNotifier(callback, 8));
                return null;
            }
            String token = AppSettings.getToken();
            if (requireToken && token.isEmpty()) {
                App.post(new MessageNotifier(callback, 9));
                return null;
            }
            operationInProgress = true;
            // The pre-increment means the returned cache already carries the new session id.
            return new CapabilityCache(token, false, ++sessionId);
        }
    }

    /**
     * Incrementing stateVersion makes any guard issued earlier stale, while the new guard matches
     * the current counters.
     */
    public static void requestStateRefresh(ResultCallback callback) {
        if (isDeviceBindingPending()) {
            callback.onError("设备解绑正在等待确认");
            return;
        }
        SequenceGuard guard;
        synchronized (lock) {
            if (isDeviceBindingPending()) guard = null; else guard = new SequenceGuard(sessionId, ++stateVersion);
        }
        if (guard == null) {
            callback.onError("设备解绑正在等待确认");
            return;
        }
        App.execute(new TaskRunnable(guard, callback, 8));
    }

    public static boolean hasAccount() {
        return !AppSettings.getToken().isEmpty();
    }

    /**
     * buildSnapshot signals problems with SecurityException, a RuntimeException. Its message
     * reaches the callback and null is returned.
     */
    public static Account getSnapshotOrError(ResultCallback callback) {
        try {
            synchronized (lock) {
                return buildSnapshot();
            }
        } catch (RuntimeException e) {
            callback.onError(requestErrorMessage(e));
            return null;
        }
    }

    /**
     * Callers must hold lock, as every caller shown here does. Fails with SecurityException unless
     * login is complete and the device is bound to this user with its bound UUID equal to the
     * installation id. The snapshot captures both counters for later validateSnapshot checks.
     */
    public static Account buildSnapshot() {
        if (isDeviceBindingPending()) throw new SecurityException("设备解绑正在等待确认");
        if (operationInProgress) throw new SecurityException("账号操作正在处理中");
        String token = AppSettings.getToken();
        RequestOptions user = RequestOptions.parse(com.github.catvod.utils.b_2.l("auth_user", ""));
        String authority = com.github.catvod.utils.b_2.l("auth_account_authority", "");
        // May create and persist a new installation id. In that case the device login is reset, so
        // the parse below sees the reset state and binding fails.
        String deviceUuid = getInstallationId();
        SessionState device = SessionState.parse(AppSettings.getDeviceLogin());
        if (token.isEmpty() || user.id <= 0 || authority.isEmpty()) throw new SecurityException("请先登录会员账号");
        String boundUuid = device.getDevice().uuid;
        if (!device.deviceBindingAuthenticated || !user.bound || !device.getDevice().deviceBound || device.getDevice().boundUserId != user.id || deviceUuid.isEmpty() ||
                !deviceUuid.equals(boundUuid == null ? "" : boundUuid) || device.getToken().isEmpty()) {
            throw new SecurityException("当前设备未绑定本账号");
        }
        // identityHash ties stored order and redemption records to this exact authority, user id
        // and token.
        return new Account(sessionId, stateVersion, user.id, authority, token, deviceUuid, device.getToken(), hashIdentity(user.id, authority, token));
    }

    public static boolean isSnapshotCurrent(Account account) {
        synchronized (lock) {
            return validateSnapshot(account);
        }
    }

    /**
     * Requires the same session, user, authority and stateVersion as when the snapshot was built.
     * The token, device session and bound UUID must also still be equal, and the member check must
     * pass on the current stored values.
     */
    public static boolean validateSnapshot(Account account) {
        if (account == null || !matchesStoredBinding(account.sessionId, account.userId, account.authority) ||
                stateVersion != account.stateVersion) return false;
        SessionState current = SessionState.parse(AppSettings.getDeviceLogin());
        String token = AppSettings.getToken();
        String boundUuid = current.getDevice().uuid;
        return account.token.equals(token) && account.deviceSession.equals(current.getToken()) &&
                account.deviceUuid.equals(boundUuid == null ? "" : boundUuid) &&
                isMemberActive(true, false, RequestOptions.parse(com.github.catvod.utils.b_2.l("auth_user", "")), current);
    }

    /**
     * Throws SecurityException when the account or device binding has changed since the snapshot.
     */
    public static void requireValidSnapshot(Account account) {
        if (!isSnapshotCurrent(account)) {
            throw new SecurityException("账号或设备绑定已切换");
        }
    }

    /**
     * Three sources, tried in order: the cached value, a stored UUID whose identity version
     * resolves to 3, and a newly generated one. Every returned value has passed the v4 check.
     */
    public static String getInstallationId() {
        String value;
        synchronized (installIdentity) {
            if (ChannelController.isUuidV4((String) installIdentity.extra)) {
                value = (String) installIdentity.extra;
            } else {
                PlayAuthResult identity = loadDeviceIdentity();
                if (identity.code == 3 && ChannelController.isUuidV4(identity.message)) {
                    value = identity.message;
                } else {
                    String generated = UUID.randomUUID().toString();
                    value = generated == null ? "" : generated.trim().toLowerCase(Locale.ROOT);
                    if (!ChannelController.isUuidV4(value)) throw new IllegalStateException("Installation UUID generator returned an invalid UUID v4");
                    // A new identity invalidates everything bound to the previous device.
                    Context context = AppContext.get();
                    // commit writes synchronously. On failure the method throws before caching, so
                    // an id that was not persisted is never handed out. Version 3 is stored so
                    // loadDeviceIdentity accepts this UUID next time.
                    if (!context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                            .remove("auth_device_login").remove("auth_live_uid").remove("auth_vstc_capability")
                            .remove("auth_vstc_session_trusted").remove("auth_play_status_checked_at")
                            .remove("auth_play_interval_seconds").putString("auth_device_uuid", value)
                            .putInt("auth_device_identity_version", 3).commit()) {
                        throw new IllegalStateException("Unable to persist installation UUID");
                    }
                }
                installIdentity.extra = value;
            }
        }
        return value;
    }

    /**
     * Like logoutIfCurrent but keyed on a guard. It returns a new guard matching the post-logout
     * counters, so the caller can keep working, or null when the guard was stale or an unbind is
     * pending.
     */
    public static SequenceGuard logoutWithState(SequenceGuard guard) {
        synchronized (lock) {
            if (isDeviceBindingPending() || !isStateCurrent(guard)) return null;
            sessionId++;
            stateVersion++;
            SessionManager.invalidateSession();
            com.github.catvod.utils.b_2.z("auth_token", "auth_user", "auth_account_authority", "auth_device_login", "auth_live_uid", "auth_vstc_capability", "auth_vstc_session_trusted",
                    "auth_play_status_checked_at", "auth_play_interval_seconds", "auth_play_policy_checked_at");
            return new SequenceGuard(sessionId, stateVersion);
        }
    }

    /**
     * A session id only stays current until the next logout or beginSessionRequest, and never
     * while an unbind is pending.
     */
    public static boolean isSessionCurrent(long requestSessionId) {
        synchronized (lock) {
            return !isDeviceBindingPending() && sessionId == requestSessionId;
        }
    }

    public static boolean checkStoredBinding(long requestSessionId, int userId, String authority) {
        synchronized (lock) {
            return matchesStoredBinding(requestSessionId, userId, authority);
        }
    }

    /**
     * Succeeds only for the session id reserved by createLogoutRequest. Both counters move only
     * after the write has succeeded.
     */
    public static boolean commitLogout(LogoutRequest request) {
        synchronized (lock) {
            if (!request.isSession(sessionId)) return false;
            // The stored device login keeps its other fields but takes the device session token
            // recorded in the request.
            String deviceSession = SessionState.withToken(SessionState.parse(AppSettings.getDeviceLogin()), request.deviceSession).toJson();
            if (!com.github.catvod.utils.b_2.B("auth_device_login", deviceSession == null ? "" : deviceSession, "auth_token", "auth_user", "auth_account_authority", "auth_live_uid", "auth_vstc_capability", "auth_vstc_session_trusted",
                    "auth_play_status_checked_at", "auth_play_interval_seconds", "auth_play_policy_checked_at", "auth_pending_logout")) return false;
            // The counters move only when the write succeeds, which makes every guard and snapshot
            // from before the logout stale.
            sessionId++;
            stateVersion++;
            return true;
        }
    }

    /**
     * Acts only when the stored order belongs to this account identity and has the same order
     * number. Confirming with an empty server order then replaces the record with an empty value.
     */
    public static void completePendingOrder(Account account, String order) {
        String current = AppSettings.getPendingOrder();
        PendingOrder pending = PendingOrder.parse(current);
        if (pending.matches(account.userId, account.authority, account.identityHash) && pending.orderNo.equals(order)) {
            confirmPendingOrder(account, current, "");
        }
    }

    /**
     * Compare-and-set under lock: it stores serverOrder only if the snapshot is still valid and
     * the stored value is still exactly request. If that fails, it still reports true when the
     * stored value already equals serverOrder, for example when an earlier call stored it.
     */
    public static boolean confirmPendingOrder(Account account, String request, String serverOrder) {
        boolean stored;
        synchronized (lock) {
            stored = validateSnapshot(account) && AppSettings.getPendingOrder().equals(request == null ? "" : request) &&
                    com.github.catvod.utils.b_2.u("auth_pending_membership_order", serverOrder == null ? "" : serverOrder);
        }
        if (stored) return true;
        return isSnapshotCurrent(account) && AppSettings.getPendingOrder().equals(serverOrder);
    }

    /**
     * Any snapshot failure or identity mismatch gives the parse of an empty string, so callers get
     * an empty record instead of an exception.
     */
    public static PendingOrder getPendingOrderOrEmpty() {
        try {
            Account account;
            synchronized (lock) {
                account = buildSnapshot();
            }
            PendingOrder request = PendingOrder.parse(AppSettings.getPendingOrder());
            return request.matches(account.userId, account.authority, account.identityHash) ? request : PendingOrder.parse("");
        } catch (RuntimeException e) {
            return PendingOrder.parse("");
        }
    }

    /**
     * Matches on identity and requestId rather than order number, then confirms with an empty
     * server order.
     */
    public static void confirmPendingOrderMatch(PendingOrder request, Account account) {
        String current = AppSettings.getPendingOrder();
        PendingOrder pending = PendingOrder.parse(current);
        if (pending.userId == request.userId && pending.authority.equals(request.authority) && pending.identityHash.equals(request.identityHash) &&
                pending.requestId.equals(request.requestId)) confirmPendingOrder(account, current, "");
    }

    /**
     * Same pattern as getPendingOrderOrEmpty, applied to the stored redemption record.
     */
    public static RedemptionRequest getPendingRedemptionOrEmpty() {
        try {
            Account account;
            synchronized (lock) {
                account = buildSnapshot();
            }
            RedemptionRequest request = RedemptionRequest.parse(AppSettings.getPendingRedemption());
            return request.matches(account.userId, account.authority, account.identityHash) ? request : RedemptionRequest.parse("");
        } catch (RuntimeException e) {
            return RedemptionRequest.parse("");
        }
    }

    /**
     * Only a finished redemption matching the current token's identity is cleared. Inside the lock
     * the binding and the raw stored text are checked again, so a record replaced in the meantime
     * is left alone.
     */
    public static void clearPendingRedemption(long requestSessionId, int userId, String authority) {
        String effectiveRequest = AppSettings.getPendingRedemption();
        RedemptionRequest request = RedemptionRequest.parse(effectiveRequest);
        if (request.matches(userId, authority, hashIdentity(userId, authority, AppSettings.getToken())) && request.isFinished()) {
            synchronized (lock) {
                if (matchesStoredBinding(requestSessionId, userId, authority) && AppSettings.getPendingRedemption().equals(effectiveRequest == null ? "" : effectiveRequest)) {
                    com.github.catvod.utils.b_2.u("auth_pending_membership_redemption", "");
                }
            }
        }
    }

    /**
     * Same compare-and-set as confirmPendingOrder, applied to the redemption record.
     */
    public static boolean confirmPendingRedemption(Account account, String request, String serverRequest) {
        boolean stored;
        synchronized (lock) {
            stored = validateSnapshot(account) && AppSettings.getPendingRedemption().equals(request == null ? "" : request) &&
                    com.github.catvod.utils.b_2.u("auth_pending_membership_redemption", serverRequest == null ? "" : serverRequest);
        }
        if (stored) return true;
        return isSnapshotCurrent(account) && AppSettings.getPendingRedemption().equals(serverRequest);
    }

    /**
     * Incrementing stateVersion yields a guard that only this call holds. The network login runs
     * outside lock, and restoreSessionState rejects the result if anything changed meanwhile.
     * Every failure, including a missing class, is swallowed.
     */
    public static void activateSession(long expectedSessionId) {
        SequenceGuard guard;
        synchronized (lock) {
            if (isDeviceBindingPending() || sessionId != expectedSessionId) return;
            guard = new SequenceGuard(sessionId, ++stateVersion);
        }
        try {
            SessionState state = AuthApi.deviceLogin();
            if (!restoreSessionState(state, guard)) throw new SecurityException("设备会话已切换");
            SessionManager.activate(state);
        } catch (Exception | LinkageError ignored) {
        }
    }

    /**
     * highest is compared with sessionId and counter with stateVersion. Callers shown here hold
     * lock when calling it.
     */
    public static boolean isStateCurrent(SequenceGuard guard) {
        return guard != null && !isDeviceBindingPending() && sessionId == guard.highest && stateVersion == guard.counter;
    }

    /**
     * Stores the token and user only while the session is unchanged and no unbind is pending. Null
     * values become empty strings.
     */
    public static boolean updateUserToken(long requestSessionId, String token, RequestOptions user) {
        synchronized (lock) {
            if (isDeviceBindingPending() || sessionId != requestSessionId) return false;
            String userJson = user.toJson();
            com.github.catvod.utils.b_2.t("auth_token", token == null ? "" : token, "auth_user", userJson != null ? userJson : "");
            return true;
        }
    }

    /**
     * Removing before posting keeps at most one delayed run of the monitor queued from here, and
     * the delay uses the current interval.
     */
    public static void resumeMonitoring() {
        pendingWatch = false;
        if (listening) {
            App.removeCallbacks(playStatusMonitor);
            App.postDelayed(playStatusMonitor, getPlayIntervalMillis());
        }
    }

    /**
     * Callers hold lock. A null authority is compared as empty, so it matches only when no
     * authority is stored.
     */
    public static boolean matchesStoredBinding(long requestSessionId, int userId, String authority) {
        return !isDeviceBindingPending() && sessionId == requestSessionId &&
                RequestOptions.parse(com.github.catvod.utils.b_2.l("auth_user", "")).id == userId &&
                com.github.catvod.utils.b_2.l("auth_account_authority", "").equals(authority == null ? "" : authority);
    }

    /**
     * buildSnapshot's SecurityException is not caught here and reaches the caller. An empty server
     * order is accepted as is. A non-empty one must belong to the same account identity, and a
     * changed stored order returns null.
     */
    public static Account consumePendingOrder(String request, String serverOrder) {
        synchronized (lock) {
            Account account = buildSnapshot();
            String current = request == null ? "" : request;
            String server = serverOrder == null ? "" : serverOrder;
            if (!AppSettings.getPendingOrder().equals(current)) return null;
            PendingOrder order = PendingOrder.parse(server);
            if (!server.isEmpty() && !order.matches(account.userId, account.authority, account.identityHash)) return null;
            return com.github.catvod.utils.b_2.u("auth_pending_membership_order", server) ? account : null;
        }
    }

    public static boolean isAlipayQrUrl(String url) {
        if (url == null || url.isEmpty()) return false;
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme()) && "qr.alipay.com".equalsIgnoreCase(uri.getHost()) &&
                    uri.getRawUserInfo() == null && (uri.getPort() == -1 || uri.getPort() == 443) &&
                    uri.getRawFragment() == null;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Compares the raw stored JSON with the state's serialized JSON, so equal field values written
     * in another order or format do not match.
     */
    public static boolean isCurrentDevice(SessionState state) {
        String current = AppSettings.getDeviceLogin();
        return !isDeviceBindingPending() && state != null && !current.isEmpty() && current.equals(state.toJson());
    }

    /**
     * Only stateVersion moves here, so the CapabilityCache session id stays usable for
     * follow-up calls. Device-bound keys are wiped before the new token, user and authority are
     * written.
     */
    public static boolean applyLogin(LoginResult result, long expectedSessionId) {
        synchronized (lock) {
            if (isDeviceBindingPending() || sessionId != expectedSessionId) return false;
            stateVersion++;
            SessionManager.invalidateSession();
            com.github.catvod.utils.b_2.z("auth_device_login", "auth_live_uid", "auth_vstc_capability");
            com.github.catvod.utils.b_2.y("auth_vstc_session_trusted");
            com.github.catvod.utils.b_2.y("auth_play_status_checked_at");
            com.github.catvod.utils.b_2.y("auth_play_interval_seconds");
            com.github.catvod.utils.b_2.y("auth_play_policy_checked_at");
            // The live-uid record is built only when the login result carries one. A negative
            // expiry is clamped to 0.
            if (result.hasLiveUid) {
                String liveUid = result.liveUid;
                if (liveUid == null) liveUid = "";
                long expiresAt = Math.max(0L, result.liveUidExpiresAt);
                JSONObject object = new JSONObject();
                try {
                    object.put("live_uid", liveUid);
                    object.put("live_uid_expires_at", expiresAt);
                } catch (Exception ignored) {
                }
                String json = object.toString();
                com.github.catvod.utils.b_2.s(json == null ? "" : json, "auth_live_uid");
            }
            // Null token, user or authority is passed on as an empty string.
            String token = result.token;
            RequestOptions user = result.getUser();
            String authority = result.authority;
            String userJson = user == null ? "" : user.toJson();
            com.github.catvod.utils.b_2.v("auth_token", token == null ? "" : token, "auth_user", userJson == null ? "" : userJson,
                    "auth_account_authority", authority == null ? "" : authority);
            return true;
        }
    }

    // Next poll time: one interval (less 5 s) after the latest check, at least 1 s from now.
    public static long nextPollTime(long now, long lastChecked, long lastStatus, long intervalMillis) {
        // Example with a 60000 ms interval: at now 100000 and last 90000 the result is 90000 +
        // 55000 = 145000. With last 40000, 95000 is too early, so now + 1000 = 101000 is used.
        long interval = Math.max(1000L, intervalMillis);
        long last = Math.max(lastChecked, lastStatus);
        if (last > 0L && last <= now) {
            return Math.max(now + 1000L, Math.max(1000L, interval - 5000L) + last);
        }
        // No earlier check, or one stamped in the future, schedules the next poll one second from
        // now.
        return now + 1000L;
    }

    /**
     * " ab-12 cd " becomes "AB12CD". Runs of whitespace and dashes are removed, and Locale.US
     * keeps case mapping independent of the device language.
     */
    public static String normalizeCode(String value) {
        if (value == null) return "";
        return value.trim().replaceAll("[\\s-]+", "").toUpperCase(Locale.US);
    }

    public static void postAccountResult(ResultCallback callback, Account account, String message) {
        App.post(new LoginTask(callback, account, message));
    }

    /**
     * Reuses PlayAuthResult as a pair: code holds the effective identity version and message holds
     * the stored UUID. getInstallationId accepts the UUID only when the code is 3.
     */
    public static PlayAuthResult loadDeviceIdentity() {
        Context context = AppContext.get();
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        try {
            int version = preferences.getInt("auth_device_identity_version", 0);
            String login = preferences.getString("auth_device_login", "");
            boolean hasSession = !login.isEmpty() && !SessionState.parse(login).getToken().isEmpty();
            boolean hasToken = !preferences.getString("auth_token", "").isEmpty();
            // Version 2 identities that are already in use are promoted to version 3.
            int effective = version == 2 && (hasSession || hasToken) ? 3 : version;
            if (effective == 3 && version != effective) {
                preferences.edit().putInt("auth_device_identity_version", effective).commit();
            }
            return new PlayAuthResult(effective, preferences.getString("auth_device_uuid", ""), 1);
        } catch (ClassCastException e) {
            return new PlayAuthResult(0, "", 1);
        }
    }

    /**
     * A negative limit or null source throws. request(maxBytes + 1) is true only when more than
     * maxBytes are available: with a limit of 1024, 1025 bytes fail and 1024 are read.
     */
    public static String readBody(BufferedSource source, long maxBytes) throws IOException {
        if (source == null || maxBytes < 0L) {
            throw new IOException("响应读取参数无效");
        }
        if (source.request(maxBytes + 1L)) {
            throw new IOException("响应过大");
        }
        // A false result from request means the source ran out within the limit, so reading
        // everything stays within maxBytes.
        return new String(source.readByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Keeps the current session id instead of incrementing it. The token is carried in the cache's
     * capability field, which is why an empty capability means not logged in.
     */
    public static void refreshUser(ResultCallback callback) {
        if (isDeviceBindingPending()) {
            callback.onError("设备解绑正在等待确认");
            return;
        }
        CapabilityCache request;
        synchronized (lock) {
            if (isDeviceBindingPending()) request = null; else request = new CapabilityCache(AppSettings.getToken(), false, sessionId);
        }
        if (request == null) {
            callback.onError("设备解绑正在等待确认");
            return;
        }
        if (request.capability.isEmpty()) {
            callback.onError("请先登录");
            return;
        }
        App.execute(new TaskRunnable(request, callback, 9));
    }

    public static void clearOperationLock() {
        synchronized (lock) {
            operationInProgress = false;
        }
    }

    /**
     * From Android O on, the app needs permission to install packages. Without it, the per-app
     * settings screen opens, or general security settings if that fails, and false is returned so
     * the user can retry.
     */
    public static boolean installApk(Activity activity, File file) {
        if (activity == null || activity.isFinishing()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Notify.show("请允许安装未知应用后重试");
            try {
                activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The read grant lets the installer open the content URI that QrCodeEncoder.getUri
            // returns for the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(QrCodeEncoder.getUri(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Notify.show(TextUtils.isEmpty(e.getMessage()) ? "安装失败" : e.getMessage());
            return false;
        }
    }

    /**
     * Every rejection returns the same built-in default URL. Beyond the https prefix, it rejects
     * user info, "." or ".." path segments, control characters, spaces and backslashes, their
     * percent-encoded forms, queries and fragments.
     */
    public static String normalizeSiteUrl(String value) {
        String url = value == null ? "" : value.trim();
        String lower = url.toLowerCase(Locale.ROOT);
        if (!url.isEmpty() && url.length() <= 2048 && lower.startsWith("https://") && !lower.matches("https://[^/]*@.*")
                && !lower.matches(".*(?:/|^)\\.{1,2}(?:/|$).*")) {
            for (int i = 0; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c <= ' ' || c == '\u007f' || c == '\\') {
                    return "https://www.portal.example/";
                }
            }
            // Percent-encoded control characters, backslashes and dots are rejected.
            if (lower.matches(".*%(?:0[0-9a-f]|1[0-9a-f]|7f|5c|2e).*")) {
                return "https://www.portal.example/";
            }
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed != null && parsed.isHttps() && parsed.username().isEmpty() && parsed.password().isEmpty()
                    && parsed.query() == null && parsed.fragment() == null) {
                String host = parsed.host().toLowerCase(Locale.ROOT);
                if (host.length() <= 253
                        && host.matches("(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?")
                        && !host.matches("[0-9.]+") && !host.matches(".*\\.(?:localhost|local|internal|lan|home\\.arpa)")) {
                    return parsed.toString();
                }
            }
        }
        return "https://www.portal.example/";
    }

    /**
     * Marks the stored device login unauthenticated with an empty vstcAuthBase and a blank
     * capability. stateVersion is incremented so outstanding guards fail. With resetStatus, the
     * status-check time is also given as 0.
     */
    public static void resetPlaybackAuth(boolean resetStatus) {
        String login = AppSettings.getDeviceLogin();
        SessionManager.invalidateSession();
        if (!login.isEmpty()) {
            SessionState state = SessionState.parse(login);
            state.authenticated = false;
            state.vstcAuthBase = "";
            String json = state.toJson();
            com.github.catvod.utils.b_2.t("auth_device_login", json == null ? "" : json, "auth_vstc_capability", "");
        } else {
            com.github.catvod.utils.b_2.s("", "auth_vstc_capability");
        }
        if (resetStatus) {
            com.github.catvod.utils.b_2.s(String.valueOf(0L), "auth_play_status_checked_at");
        }
        stateVersion++;
    }

    /**
     * A stale guard stores nothing and returns false.
     */
    public static boolean restoreSessionState(SessionState state, SequenceGuard guard) {
        synchronized (lock) {
            if (isStateCurrent(guard)) {
                saveDeviceState(state);
                // The first device state stored starts the play-status monitor.
                if (!listening) {
                    listening = true;
                    App.postDelayed(playStatusMonitor, getPlayIntervalMillis());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Callers shown here reach this through restoreSessionState, under lock. The capability is
     * kept, replaced or cleared depending on whether the state is authenticated and whether it
     * carries an unexpired capability.
     */
    public static void saveDeviceState(SessionState state) {
        SessionManager.invalidateSession();
        String capability = state.vstcCapability == null ? "" : state.vstcCapability;
        String capabilityJson = CapabilityCache.parseCapability(state.vstcCapabilityExpiresAt, capability).toJson();
        long now = System.currentTimeMillis() / 1000L;
        // 1: keep the stored capability, 2: store the new one, 3: clear it.
        int mode = 3;
        if (state.authenticated) {
            if (!state.vstcCapabilityPresent) {
                mode = 1;
            } else {
                CapabilityCache parsed = CapabilityCache.fromJson(capabilityJson);
                // The parsed version field holds the expiry in seconds. With now 400, an expiry of
                // 500 stores the capability, while 300 or an empty capability clears it.
                if (!parsed.capability.isEmpty() && now >= 0L && parsed.version > now) {
                    mode = 2;
                }
            }
        }
        if (mode == 1) {
            capabilityJson = CapabilityCache.fromJson(com.github.catvod.utils.b_2.l("auth_vstc_capability", "")).toJson();
        } else if (mode != 2) {
            JSONObject object = new JSONObject();
            try {
                object.put("vstc_capability", "");
                object.put("vstc_capability_expires_at", 0L);
            } catch (Exception ignored) {
            }
            capabilityJson = object.toString();
        }
        String login = state.toJson();
        String liveUid = state.liveUid == null ? "" : state.liveUid;
        long expiresAt = Math.max(0L, state.liveUidExpiresAt);
        JSONObject object = new JSONObject();
        try {
            object.put("live_uid", liveUid);
            object.put("live_uid_expires_at", expiresAt);
        } catch (Exception ignored) {
        }
        String liveJson = object.toString();
        com.github.catvod.utils.b_2.v("auth_device_login", login == null ? "" : login, "auth_live_uid", liveJson == null ? "" : liveJson,
                "auth_vstc_capability", capabilityJson == null ? "" : capabilityJson);
        String updated = state.toJson();
        // The policy check time given here is now when playbackPolicyAuthenticated and 0
        // otherwise. checkPlayPermission parses this value, so 0 forces its remote path.
        com.github.catvod.utils.b_2.t("auth_device_login", updated != null ? updated : "", "auth_play_policy_checked_at",
                String.valueOf(Math.max(0L, state.playbackPolicyAuthenticated ? System.currentTimeMillis() : 0L)));
    }

    /**
     * A stale guard changes nothing and returns null. Otherwise the returned guard reflects the
     * counters after every update here, including resetPlaybackAuth's increment, so the caller
     * stays current.
     */
    public static SequenceGuard applyAuthResponse(AuthResponse response, SequenceGuard guard) {
        boolean policyChanged;
        SequenceGuard result;
        synchronized (lock) {
            if (!isStateCurrent(guard)) return null;
            if (!response.success) {
                String code = response.state;
                // A device_unbound failure with vipActive set logs out completely and returns
                // logoutWithState's guard, skipping the steps below.
                if ("device_unbound".equalsIgnoreCase(code == null ? "" : code) && response.vipActive) {
                    SequenceGuard loggedOut = logoutWithState(guard);
                    App.post(new MaintenanceTask(2));
                    return loggedOut;
                }
            }
            if (response.vipActive) {
                SessionState state = SessionState.parse(AppSettings.getDeviceLogin());
                boolean memberOnly = state.isPlaybackAllowed();
                boolean loginRequired = state.getConfig().forceLogin;
                boolean cacheable = state.playbackPolicyAuthenticated;
                state.applyAuthPolicy(response);
                String json = state.toJson();
                com.github.catvod.utils.b_2.t("auth_device_login", json == null ? "" : json, "auth_play_policy_checked_at",
                        String.valueOf(Math.max(0L, System.currentTimeMillis())));
                // The policy counts as changed unless it was already cached and both the
                // restriction and forceLogin flags stayed the same.
                policyChanged = !(cacheable && memberOnly == state.isPlaybackAllowed() && loginRequired == state.getConfig().forceLogin);
                // needsRefresh replaces only the stored user while keeping the token. A null user
                // becomes an empty RequestOptions.
                if (response.needsRefresh && !AppSettings.getToken().isEmpty()) {
                    String token = AppSettings.getToken();
                    RequestOptions user = response.user;
                    String userJson = (user == null ? new RequestOptions() : user).toJson();
                    com.github.catvod.utils.b_2.t("auth_token", token == null ? "" : token, "auth_user", userJson != null ? userJson : "");
                }
            } else {
                policyChanged = false;
            }
            String capabilityJson = CapabilityCache.parseCapability(response.timestamp, response.deviceId).toJson();
            long now = System.currentTimeMillis() / 1000L;
            // 1: keep the stored capability, 2: store the new one, 3: clear it.
            int mode;
            if (response.success) {
                if (!response.unbound) {
                    mode = 1;
                } else {
                    CapabilityCache parsed = CapabilityCache.fromJson(capabilityJson);
                    // On success, an unchanged binding keeps the stored capability. An unbound
                    // response stores the new capability if it is unexpired and clears it
                    // otherwise, the same rule as in saveDeviceState.
                    mode = !parsed.capability.isEmpty() && now >= 0L && parsed.version > now ? 2 : 3;
                }
            } else {
                mode = 3;
            }
            if (response.success) {
                com.github.catvod.utils.b_2.s(String.valueOf(System.currentTimeMillis()), "auth_play_status_checked_at");
                int interval = response.statusCode;
                // The server interval is kept only when positive, so 0 leaves the previous
                // interval in effect.
                if (interval > 0) {
                    com.github.catvod.utils.b_2.s(String.valueOf(Math.max(0, interval)), "auth_play_interval_seconds");
                }
                if (mode == 2) {
                    String json = CapabilityCache.parseCapability(response.timestamp, response.deviceId).toJson();
                    com.github.catvod.utils.b_2.s(json == null ? "" : json, "auth_vstc_capability");
                } else if (mode == 3) {
                    resetPlaybackAuth(false);
                }
            } else {
                // Any unsuccessful response resets playback auth and passes 0 as the status time,
                // which makes getPlayIntervalMillis-based polling start over.
                resetPlaybackAuth(true);
            }
            if (response.vip) {
                // The response's token field is what fills the live uid here.
                String liveUid = response.token;
                if (liveUid == null) liveUid = "";
                long expiresAt = Math.max(0L, response.expiresAt);
                JSONObject object = new JSONObject();
                try {
                    object.put("live_uid", liveUid);
                    object.put("live_uid_expires_at", expiresAt);
                } catch (Exception ignored) {
                }
                String json = object.toString();
                com.github.catvod.utils.b_2.s(json == null ? "" : json, "auth_live_uid");
            }
            result = new SequenceGuard(sessionId, stateVersion);
        }
        // MaintenanceTask(2) is posted after leaving lock, never from inside it.
        if (policyChanged) {
            App.post(new MaintenanceTask(2));
        }
        return result;
    }

    /**
     * A valid VIP member whose last check is within the play interval succeeds at once unless
     * force is set. Otherwise a session token is requested. Users who are not valid VIPs are
     * refreshed first, with a callback built from the same activity, listener and force flag.
     */
    public static void handleMemberAccess(Activity activity, RequestOptions user, boolean force, ResultListener listener) {
        if (user != null && user.vip && user.vipValid) {
            long elapsed = System.currentTimeMillis() - AppSettings.getMemberCheckedAt();
            if (!force && AppSettings.getMemberCheckedAt() > 0L && elapsed < getPlayIntervalMillis()) {
                listener.onSuccess(user);
                return;
            }
            requestSessionToken(new ActivityCallback(activity, listener, 1));
            return;
        }
        refreshUser(new com.bumptech.glide.manager.u_2(4, activity, listener, force));
    }

    /**
     * Returns false only when no update is available. Otherwise it returns true, even when showing
     * fails, and in that case the runnable runs at once.
     */
    public static boolean showUpdateDialog(Activity activity, UpdateInfo info, Runnable runnable) {
        if (!isUpdateAvailable(info)) return false;
        TextView view = createMessageView(activity, info.message == null ? "" : info.message);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                .setTitle(info.getVersionName().isEmpty() ? "发现新版本" : "发现新版本 " + info.getVersionName())
                .setView(wrapInScrollView(view));
        builder.setPositiveButton("升级", null);
        builder.setOnCancelListener(new CancelListener(runnable, 2));
        boolean force = info.force;
        // A forced update cannot be cancelled and gets no cancel button, so the cancel listener
        // that runs the runnable only fires for optional updates.
        builder.setCancelable(!force);
        if (!force) {
            builder.setNeutralButton(android.R.string.cancel, new SwitchClickListener(runnable, 0));
        }
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        try {
            dialog.show();
            // Setting the positive listener after show replaces the dialog's default handler, so
            // pressing upgrade does not dismiss the dialog by itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(activity, dialog, info, 0));
        } catch (Exception e) {
            runnable.run();
        }
        return true;
    }

    public static void startUpdateDownload(Activity activity, androidx.appcompat.app.AlertDialog dialog, UpdateInfo info) {
        // The offer dialog is closed, but it is still passed to StateHolder along with the
        // progress views.
        dialog.dismiss();
        int padding = QrCodeEncoder.dp(24);
        int spacing = QrCodeEncoder.dp(12);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, QrCodeEncoder.dp(8), padding, 0);
        TextView status = new TextView(activity);
        status.setText("准备下载更新包");
        status.setTextSize(15.0F);
        status.setGravity(Gravity.START);
        layout.addView(status, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(0);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = spacing;
        layout.addView(bar, barParams);
        TextView percent = new TextView(activity);
        percent.setText("0%");
        percent.setTextSize(14.0F);
        percent.setGravity(Gravity.END);
        LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        percentParams.topMargin = QrCodeEncoder.dp(6);
        layout.addView(percent, percentParams);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                .setTitle(info.getVersionName().isEmpty() ? "正在下载更新" : "正在下载 " + info.getVersionName())
                .setView(layout);
        builder.setPositiveButton("重试", null);
        boolean force = info.force;
        builder.setCancelable(!force);
        if (!force) {
            builder.setNeutralButton(android.R.string.cancel, null);
        }
        androidx.appcompat.app.AlertDialog progressDialog = builder.create();
        progressDialog.show();
        // The retry button stays hidden until a download fails.
        Button button = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setVisibility(View.GONE);
        button.setEnabled(false);
        UpdateDialogHolder progress = new UpdateDialogHolder(progressDialog, status, bar, percent, button);
        String url = info.url == null ? "" : info.url;
        // The package always lands at the same file name, so each download overwrites the previous
        // one.
        File file = new File(com.github.catvod.utils.b_2.a(), "cms_update.apk");
        StateHolder callback = new StateHolder(progress, activity, dialog, info, 2);
        FileDownloader task = new FileDownloader(url, file, callback);
        // The 536870912-byte cap (512 MiB) is the same limit verifyApk enforces on the finished
        // file.
        task.httpsOnly = true;
        task.maxSize = 536870912L;
        // The task is started only for URLs not starting with "file".
        if (!url.startsWith("file")) {
            App.execute(new DownloadTask(task, 0));
        }
    }

    /**
     * From API 28, an APK with several signers contributes its current signers, and a single
     * signer contributes its whole certificate history. Each certificate becomes a SHA-256 hex
     * string, so comparing two sets ignores order.
     */
    public static HashSet getSignerDigests(PackageInfo info) throws NoSuchAlgorithmException {
        Signature[] signers;
        if (Build.VERSION.SDK_INT >= 28) {
            if (info.signingInfo == null) {
                throw new SecurityException("APK signer missing");
            }
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo.hasMultipleSigners()) {
                signers = signingInfo.getApkContentsSigners();
            } else {
                signers = signingInfo.getSigningCertificateHistory();
            }
        } else {
            signers = info.signatures;
        }
        // An empty or missing signer list throws rather than returning an empty set, so two
        // unsigned packages can never compare equal.
        if (signers == null || signers.length == 0) {
            throw new SecurityException("APK signer missing");
        }
        HashSet<String> set = new HashSet<>();
        for (Signature signature : signers) {
            set.add(toHex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())));
        }
        return set;
    }

    /**
     * Responses may or may not wrap their payload in "data". Both shapes come back as the payload
     * object.
     */
    public static JSONObject unwrapData(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        return data != null ? data : object;
    }

    public static TextView createMessageView(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(TextUtils.isEmpty(text) ? "" : text);
        view.setTextSize(16.0F);
        view.setGravity(Gravity.START);
        view.setLineSpacing(0.0F, 1.15F);
        return view;
    }

    /**
     * Only a success with code 0, 1 or 200 is considered, and a missing code reads as
     * Integer.MIN_VALUE, which keeps current. A blank main_domain string returns "", while an
     * invalid one keeps current.
     */
    public static String resolveMainDomain(JSONObject object, boolean success, String current, String fallback) {
        if (success) {
            int code = object.optInt("code", Integer.MIN_VALUE);
            if (code != 0 && code != 1 && code != 200) {
                return current;
            }
            JSONObject data = object.optJSONObject("data");
            JSONObject system = (data != null ? data : object).optJSONObject("system");
            // A non-string main_domain, such as a number, is ignored and keeps current.
            if (system != null && system.opt("main_domain") instanceof String) {
                String domain = system.optString("main_domain").trim();
                if (domain.isEmpty()) {
                    return "";
                }
                String normalized = normalizeMainDomain(domain, fallback);
                if (!normalized.isEmpty()) {
                    current = normalized;
                }
            }
        }
        return current;
    }

    /**
     * Returns "" during a pending unbind or when the stored record is missing or malformed. Only
     * the uid is returned, without the stored expiry.
     */
    public static String getLiveUid() {
        if (isDeviceBindingPending()) {
            return "";
        }
        String json = com.github.catvod.utils.b_2.l("auth_live_uid", "");
        LiveUid liveUid;
        try {
            JSONObject object = new JSONObject(json);
            liveUid = new LiveUid(object.optString("live_uid"), object.optLong("live_uid_expires_at"));
        } catch (Exception e) {
            liveUid = new LiveUid("", 0L);
        }
        return liveUid.uid;
    }

    /**
     * Throws SecurityException on the first failed check and returns normally only when all pass.
     * The order is: size, optional SHA-256, package name, version, then signer sets.
     */
    public static void verifyApk(Context context, File file, UpdateInfo info) throws PackageManager.NameNotFoundException,
            IOException, NoSuchAlgorithmException {
        if (file == null || !file.isFile() || file.length() <= 0L) {
            throw new SecurityException("Missing APK");
        }
        // A positive apkSize must match exactly, and every file is capped at 536870912 bytes.
        if (file.length() > 536870912L || info.apkSize > 0L && file.length() != info.apkSize) {
            throw new SecurityException("APK size mismatch");
        }
        String expected = (info.apkSha256 == null ? "" : info.apkSha256).trim().toLowerCase(Locale.ROOT);
        // An empty expected digest skips hashing. A non-empty one must be 64 lowercase hex
        // characters after trimming and lowercasing.
        if (!expected.isEmpty()) {
            if (!expected.matches("[0-9a-f]{64}")) {
                throw new SecurityException("APK digest mismatch");
            }
            byte[] expectedBytes = expected.getBytes(StandardCharsets.US_ASCII);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file))) {
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = stream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
            }
            // Both digests are compared as ASCII hex bytes with MessageDigest.isEqual.
            if (!MessageDigest.isEqual(expectedBytes, toHex(digest.digest()).getBytes(StandardCharsets.US_ASCII))) {
                throw new SecurityException("APK digest mismatch");
            }
        }
        PackageManager packageManager = context.getPackageManager();
        int sdk = Build.VERSION.SDK_INT;
        // GET_SIGNING_CERTIFICATES on API 28 and later, GET_SIGNATURES before.
        int flags = sdk >= 28 ? 134217728 : 64;
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), flags);
        PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), flags);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            throw new SecurityException("APK package mismatch");
        }
        long versionCode = sdk >= 28 ? archiveInfo.getLongVersionCode() : archiveInfo.versionCode;
        // The package must be newer than the built-in 202. A positive info.versionCode must match
        // it exactly: archive 203 with expected 0 or 203 goes on to the signer check, while
        // expected 204 fails.
        if (versionCode > 202L) {
            int expectedCode = info.versionCode;
            if (expectedCode <= 0 || versionCode == expectedCode) {
                if (!getSignerDigests(archiveInfo).equals(getSignerDigests(installedInfo))) {
                    throw new SecurityException("APK signer mismatch");
                }
                return;
            }
        }
        throw new SecurityException("APK version mismatch");
    }

    /**
     * Each byte gives its high nibble, then its low nibble. The signed byte 0xA5 becomes "a5", and
     * masking before the shift keeps negative bytes in range.
     */
    public static String toHex(byte[] bytes) {
        char[] digits = "0123456789abcdef".toCharArray();
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte value = bytes[i];
            int index = i * 2;
            result[index] = digits[(value & 0xff) >>> 4];
            result[index + 1] = digits[value & 0xf];
        }
        return new String(result);
    }
}
