/*
 * Runs one deferred task chosen by kind, casting target and payload to the types that task needs,
 * so a caller must pair each kind with matching objects or the cast throws ClassCastException. The
 * tasks cover RTSP message handling, media player and analytics events, auth and logout network
 * calls whose results go back through App.post, and updates to the cast, live, collect and search
 * screens. Kind 11 is handled in handleRtspResponse and kind 15 in commitSwitch, and both read the
 * same target and payload fields. Any kind not matched by a case, including values above 28, runs
 * the default branch, which appends suggestion words.
 */
package app.player;

import app.auth.RequestOptions;
import app.auth.ServiceException;
import app.auth.AuthApi;
import app.auth.ResultCallback;
import app.auth.AuthManager;
import app.auth.SequenceGuard;
import app.auth.SessionState;
import app.auth.ErrorNotifier;
import app.auth.ErrorCallbackTask;
import app.auth.AuthResponse;
import app.auth.LogoutRequest;
import app.auth.CapabilityCache;
import app.auth.MessageNotifier;
import app.ui.binding.ControlBinding;
import app.callback.LoadCallback;
import app.task.ErrorTask;
import app.task.BackupTask;
import app.config.ConfigHolder;
import app.task.ConfigLoader;
import app.device.DeviceEntry;
import app.error.ErrorMapper;
import app.event.ErrorEvent;
import app.event.RefreshEvent;
import app.io.Paths;
import app.resolve.VideoPlayer;
import app.store.LiveSaveTask;
import app.store.TaskQueue;
import app.session.SessionTask;
import app.live.callback.HistoryHelper;
import app.live.callback.LiveEventHandler;
import app.ui.SuggestCallback;
import app.view.ViewUtil;
import app.vstc.VstcManager;
import app.vstc.VstcState;
import app.wall.WallLoader;

import L0.ProgressiveMediaPeriod;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import androidx.core.content.res.ResourcesCompat;

import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.extractor.metadata.icy.IcyHeaders;
import androidx.media3.ui.SubtitleView;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.activity.CastActivity;
import com.tornerix.android.tv.ui.activity.CollectActivity;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.SearchActivity;
import com.tornerix.android.tv.ui.adapter.WordAdapter;
import com.tornerix.android.tv.ui.adapter.WordListener;
import com.tornerix.android.tv.ui.dialog.SubtitleDialog;
import com.tornerix.android.tv.vstc.NativeVstc;
import com.github.catvod.utils.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one of several deferred tasks; {@link #kind} selects which one.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; it is fixed at construction, so one instance always runs the same
     * task.
     */
    public final int kind;
    /**
     * Untyped object that each case casts to the type it works on, such as an activity, a loader,
     * a request or a callback.
     */
    public final Object target;
    /**
     * Untyped second argument, cast per case to the value the task consumes, such as a Format, a
     * Uri, a SeekMap or a word list.
     */
    public final Object payload;

    /**
     * The arguments come in the order target, payload, kind, which differs from the order of the
     * field declarations.
     */
    public TaskRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Handles one received RTSP message given as a list of text lines. A status line first means a
     * response, which is matched to a pending request by CSeq and acted on by method and status;
     * any other first line is read as a request from the server and answered with 405.
     */
    private final void handleRtspResponse() {
        ImmutableList lines = (ImmutableList) payload;
        // The listener's extra field holds the RTSP client whose pending requests, state and
        // sender are used below.
        ChannelController listener = (ChannelController) target;
        H0.RtspClient client = (H0.RtspClient) listener.extra;
        client.maybeLogMessage(lines);
        // Only the first line decides which branch runs; the header and body parsing that follows
        // is the same in both branches.
        if (H0.RtspMessageUtil.STATUS_LINE_PATTERN.matcher((CharSequence) lines.get(0)).matches()) {
            // Response to a request sent by the client
            Matcher matcher = H0.RtspMessageUtil.STATUS_LINE_PATTERN.matcher((CharSequence) lines.get(0));
            Assertions.checkArgument(matcher.matches());
            String group = matcher.group(1);
            int statusCode = Integer.parseInt(group);
            // The first empty line separates headers from body. Example: for [status, "CSeq: 3",
            // "Session: x", "", "v=0"] blankLine is 3, the headers are indices 1 and 2, and the
            // body is index 4.
            int blankLine = lines.indexOf("");
            // This check and the CSeq parsing below sit outside the try block, so a message with
            // no blank line, or a non-numeric CSeq, throws out of run rather than being dispatched
            // as a playback error.
            Assertions.checkArgument(blankLine > 0);
            List headerLines = lines.subList(1, blankLine);
            app.wrapper.Wrapper headersBuilder = new app.wrapper.Wrapper(17);
            headersBuilder.addHeaders(headerLines);
            H0.RtspHeaders headers = new H0.RtspHeaders(headersBuilder);
            // The body lines are rejoined with CRLF; when nothing follows the blank line the body
            // is the empty string.
            String body = Joiner.on(H0.RtspMessageUtil.CRLF).join(lines.subList(blankLine + 1, lines.size()));
            C.d_2 response = new C.d_2(statusCode, headers, body);
            H0.RtspHeaders responseHeaders = (H0.RtspHeaders) response.k;
            String cSeq = responseHeaders.get("CSeq");
            Assertions.checkNotNull(cSeq);
            int sequence = Integer.parseInt(cSeq);
            // A CSeq with no pending request, for example a reply that was already handled, is
            // dropped with no error.
            H0.RtspRequest request = (H0.RtspRequest) client.pendingRequests.get(sequence);
            if (request == null) {
                return;
            }
            // The request is removed before it is handled, so a repeated response with the same
            // CSeq finds nothing and is ignored.
            client.pendingRequests.remove(sequence);
            int status = response.i;
            int method = request.method;
            Exception error;
            try {
                // Non-200 statuses are checked in this order: 401 for auth, 461 for transport, 301
                // or 302 for redirect, and any other code as a plain failure.
                if (status != 200) {
                    A0.RtspPlaybackException failure;
                    if (status != 401) {
                        if (status == 461) {
                            String message = H0.RtspMessageUtil.toMethodString(method) + " " + status;
                            String transport = request.headers.get("Transport");
                            Assertions.checkNotNull(transport);
                            // The kind of exception depends on the request: method 10 whose
                            // Transport header lacks "TCP" gets the RtspUdpUnsupportedTransportException
                            // variant, and every other request gets A0.RtspPlaybackException.
                            client.dispatchRtspError(method == 10 && !transport.contains("TCP") ? new H0.RtspUdpUnsupportedTransportException(message) : new A0.RtspPlaybackException(message));
                            return;
                        }
                        if (status == 301 || status == 302) {
                            // rtspState is reset to 0 on redirect unless it holds -1, which is kept as is.
                            if (client.rtspState != -1) {
                                client.rtspState = 0;
                            }
                            String location = responseHeaders.get("Location");
                            if (location == null) {
                                // A redirect with no Location header is reported through
                                // setLoadError and not through dispatchRtspError, and nothing more
                                // is sent.
                                client.sessionInfoListener.setLoadError("Redirection without new location.", null);
                                return;
                            }
                            // The user info is split out of the new URI into rtspAuthUserInfo, and
                            // the exchange restarts with an OPTIONS request to the stripped URI
                            // under the current session id.
                            Uri uri = Uri.parse(location);
                            client.uri = H0.RtspMessageUtil.removeUserInfo(uri);
                            client.rtspAuthUserInfo = H0.RtspMessageUtil.parseUserInfo(uri);
                            client.messageSender.sendOptionsRequest(client.uri, client.sessionId);
                            return;
                        }
                        // Any other error status, such as 404, becomes a playback exception whose
                        // message is the method name, a space and the status code.
                        failure = new A0.RtspPlaybackException(H0.RtspMessageUtil.toMethodString(method) + " " + status);
                    } else {
                        // The 401 is retried only once. Setting receivedAuthorizationRequest afterwards
                        // sends a second 401 to the failure path. The retry also needs
                        // rtspAuthUserInfo to be set; without it the 401 fails at once.
                        if (client.rtspAuthUserInfo != null && !client.receivedAuthorizationRequest) {
                            // Each WWW-Authenticate value is parsed in turn, and the loop stops at
                            // the first whose mechanism is 2. Otherwise the last one parsed is
                            // kept. Example: values with mechanisms [1, 2, 1] keep the second, and
                            // [1, 1] keep the last.
                            ImmutableList authHeaders = responseHeaders.values("WWW-Authenticate");
                            if (authHeaders.isEmpty()) {
                                // This ParserException is caught below and dispatched as an
                                // RtspPlaybackException.
                                throw ParserException.createForMalformedManifest("Missing WWW-Authenticate header in a 401 response.", null);
                            }
                            for (int i = 0; i < authHeaders.size(); i++) {
                                client.rtspAuthenticationInfo = H0.RtspMessageUtil.parseWwwAuthenticateHeader((String) authHeaders.get(i));
                                if (client.rtspAuthenticationInfo.authenticationMechanism == 2) {
                                    break;
                                }
                            }
                            // The last request is sent again with the new authentication info, and
                            // the flag is set after the send.
                            client.messageSender.retryLastRequest();
                            client.receivedAuthorizationRequest = true;
                            return;
                        }
                        failure = new A0.RtspPlaybackException(H0.RtspMessageUtil.toMethodString(method) + " " + status);
                    }
                    client.dispatchRtspError(failure);
                    return;
                }
                // A 200 response is acted on by the method of the matched request; the methods
                // listed first need no follow-up.
                switch (method) {
                    case 1:
                    case 3:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                        return;
                    case 2:
                        // Method 2 passes the response headers and the parsed body on to
                        // setupTracks.
                        listener.setupTracks(new ChannelController(responseHeaders, H0.SessionDescriptionParser.parse((String) response.l), 12));
                        return;
                    case 4:
                        // Method 4 passes the parsed Public header, the list of methods the server
                        // allows, to onDescribe.
                        listener.onDescribe(new app.wrapper.Wrapper(H0.RtspMessageUtil.parsePublicHeader(responseHeaders.get("Public"))));
                        return;
                    case 5:
                        listener.onResume();
                        return;
                    case 6: {
                        String range = responseHeaders.get("Range");
                        // A missing Range header falls back to the default timing and is not
                        // treated as an error.
                        H0.RtspSessionTiming timing = range == null ? H0.RtspSessionTiming.DEFAULT : H0.RtspSessionTiming.parseTiming(range);
                        ImmutableList trackTimings;
                        try {
                            String rtpInfo = responseHeaders.get("RTP-Info");
                            // A missing or malformed RTP-Info header gives an empty track timing
                            // list, so onPlay is still called.
                            trackTimings = rtpInfo == null ? ImmutableList.of() : H0.RtspTrackTiming.parseTrackTiming(client.uri, rtpInfo);
                        } catch (ParserException e) {
                            trackTimings = ImmutableList.of();
                        }
                        listener.onPlay(new ChannelController(timing, trackTimings));
                        return;
                    }
                    case 10: {
                        String session = responseHeaders.get("Session");
                        String transport = responseHeaders.get("Transport");
                        // Both headers must be present; the ParserException thrown here is caught
                        // below. Only the Session value is parsed, and Transport is checked for
                        // presence alone.
                        if (session == null || transport == null) {
                            throw ParserException.createForMalformedManifest("Missing mandatory session or transport header", null);
                        }
                        CapabilityCache sessionHeader = H0.RtspMessageUtil.parseSessionHeader(session);
                        listener.onSetupResponse(new app.wrapper.Wrapper(sessionHeader, 22));
                        return;
                    }
                    default:
                        // This IllegalStateException is not caught by the catches below, so an
                        // unknown method throws out of run.
                        throw new IllegalStateException();
                }
            } catch (ParserException e) {
                error = e;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            client.dispatchRtspError(new A0.RtspPlaybackException(error));
            return;
        }
        // Request sent by the server: answered with 405
        Matcher matcher = H0.RtspMessageUtil.REQUEST_LINE_PATTERN.matcher((CharSequence) lines.get(0));
        Assertions.checkArgument(matcher.matches());
        String methodName = matcher.group(1);
        H0.RtspMessageUtil.parseMethodString(methodName);
        String requestUri = matcher.group(2);
        Uri.parse(requestUri);
        int blankLine = lines.indexOf("");
        Assertions.checkArgument(blankLine > 0);
        List headerLines = lines.subList(1, blankLine);
        app.wrapper.Wrapper headersBuilder = new app.wrapper.Wrapper(17);
        headersBuilder.addHeaders(headerLines);
        H0.RtspHeaders headers = headersBuilder.createHelper();
        Joiner.on(H0.RtspMessageUtil.CRLF).join(lines.subList(blankLine + 1, lines.size()));
        String cSeq = headers.get("CSeq");
        // A missing CSeq header passes null to parseInt, which throws NumberFormatException out of
        // run.
        int sequence = Integer.parseInt(cSeq);
        C.d_2 sender = client.messageSender;
        H0.RtspClient owner = (H0.RtspClient) sender.l;
        // The reply has status 405, headers built from the owner's user agent, the session id and
        // the request's CSeq, and an empty body.
        C.d_2 response = new C.d_2(405, new app.wrapper.Wrapper(owner.userAgent, owner.sessionId, sequence).createHelper(), "");
        H0.RtspHeaders responseHeaders = (H0.RtspHeaders) response.k;
        Assertions.checkArgument(responseHeaders.get("CSeq") != null);
        ImmutableList.Builder builder = ImmutableList.builder();
        int status = response.i;
        String reason;
        // The status here always comes from the 405 built just above, so this table yields "Method
        // Not Allowed".
        switch (status) {
            case 200:
                reason = "OK";
                break;
            case 461:
                reason = "Unsupported Transport";
                break;
            case 500:
                reason = "Internal Server Error";
                break;
            case 505:
                reason = "RTSP Version Not Supported";
                break;
            case 301:
                reason = "Move Permanently";
                break;
            case 302:
                reason = "Move Temporarily";
                break;
            case 400:
                reason = "Bad Request";
                break;
            case 401:
                reason = "Unauthorized";
                break;
            case 404:
                reason = "Not Found";
                break;
            case 405:
                reason = "Method Not Allowed";
                break;
            case 454:
                reason = "Session Not Found";
                break;
            case 455:
                reason = "Method Not Valid In This State";
                break;
            case 456:
                reason = "Header Field Not Valid";
                break;
            case 457:
                reason = "Invalid Range";
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The status line produced is "RTSP/1.0 405 Method Not Allowed".
        builder.add(Util.formatInvariant("%s %s %s", "RTSP/1.0", status, reason));
        ImmutableListMultimap headerMap = responseHeaders.asMultiMap();
        Iterator iterator = headerMap.keySet().iterator();
        // Each header name is written once per value, so a name with two values gives two "Name:
        // value" lines.
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            ImmutableList values = headerMap.get(name);
            for (int i = 0; i < values.size(); i++) {
                builder.add(Util.formatInvariant("%s: %s", name, values.get(i)));
            }
        }
        // The empty line ends the headers and is followed by the empty body, which completes the
        // message before it is logged and sent.
        builder.add("");
        builder.add((String) response.l);
        ImmutableList message = builder.build();
        owner.maybeLogMessage(message);
        owner.messageChannel.send(message);
        // Math.max keeps the larger number, so a value of 3 with a server CSeq of 7 becomes 8, and
        // a value of 10 stays 10.
        sender.i = Math.max(sender.i, sequence + 1);
    }

    /**
     * Stores in result[0] whether the pending vstc switch for token.capability was committed. The
     * result is true only when the id is non-empty, the handle is positive, the device is set, the
     * state is prepared and not yet committed, the device key and pending id match, the native
     * commit succeeds, manager.commit succeeds, and the active id then equals the id.
     */
    private final void commitSwitch() {
        boolean[] result = (boolean[]) target;
        CapabilityCache token = (CapabilityCache) payload;
        VstcManager manager = VstcManager.INSTANCE;
        String id = token.capability;
        boolean committed;
        // The labeled blocks let the success path skip the false assignment with break outer.
        // Every failed check, and a LinkageError, falls through to committed = false.
        outer: {
            if (!TextUtils.isEmpty(id)) {
                // manager.lock is held for the whole check and the native call, and stateLock is
                // taken inside it, only for the commit and the read of activeId.
                synchronized (manager.lock) {
                    VstcState state = manager.currentState();
                    inner: {
                        if (state.handle > 0L) {
                            DeviceEntry device = state.device;
                            if (device != null && state.prepared && !state.committed && device.key.equals(state.deviceKey) && id.equals(state.pendingId)) {
                                boolean nativeCommitSwitch;
                                try {
                                    nativeCommitSwitch = NativeVstc.nativeCommitSwitch(state.handle);
                                } catch (LinkageError e) {
                                    break inner;
                                }
                                synchronized (manager.stateLock) {
                                    committed = nativeCommitSwitch && manager.commit(state) && id.equals(manager.activeId);
                                }
                                break outer;
                            }
                        }
                    }
                }
            }
            committed = false;
        }
        // The one-element array serves as an out parameter that the caller reads after run
        // returns.
        result[0] = committed;
    }

    /**
     * Every case returns right after its work, so none falls through into the next case.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                A0.PreacquiredSessionReference reference = (A0.PreacquiredSessionReference) target;
                A0.DefaultDrmSessionManager manager = reference.manager;
                // A session is acquired only while the manager is still prepared and the reference
                // is not released; otherwise the task does nothing and the reference stays
                // unregistered.
                if (manager.prepareCallsCount != 0 && !reference.isReleased) {
                    Looper looper = manager.playbackLooper;
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, (Format) payload, false);
                    manager.preacquiredSessionReferences.add(reference);
                }
                return;
            }
            case 1:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            case 2: {
                C0.MediaPlaylistBundle loader = (C0.MediaPlaylistBundle) target;
                // The pending flag is cleared before the load starts, so a later request can
                // schedule a new load.
                loader.loadPending = false;
                loader.loadPlaylistImmediately((Uri) payload);
                return;
            }
            case 3: {
                // From API 28 the main-looper handler is created through Handler.createAsync, and below that
                // through the plain constructor.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // The random value is between 0 and 999, so the background write runs 5000 to 5999
                // ms after posting.
                int jitter = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new D1.WriteInBackgroundRunnable((Context) payload, 0), ((long) jitter) + 5000);
                return;
            }
            case 4:
                ((ConfigLoader) target).load((LoadCallback) payload, false);
                return;
            case 5: {
                WallLoader loader = (WallLoader) target;
                LoadCallback callback = (LoadCallback) payload;
                ConfigBean config = ConfigHolder.current;
                try {
                    File file = Paths.wall(0);
                    WallLoader.download(file);
                    // A downloaded file that exists and is non-empty is stored in Prefs and
                    // announced with RefreshEvent 7; a missing or empty file instead sets the
                    // config looked up by the current url.
                    if (file.exists() && file.length() > 0L) {
                        Prefs.put(0, "wall");
                        EventBus.getDefault().post(new RefreshEvent(7));
                    } else {
                        loader.setConfig(ConfigBean.find(TextUtils.isEmpty(config.url) ? "" : config.url, 2));
                    }
                    // BackupTask is posted before the config is saved, so a failure in save also
                    // reaches the catch and posts ErrorTask to the same callback.
                    App.post(new BackupTask(callback, 2));
                    ((ConfigBean) loader.config).save();
                } catch (Throwable e) {
                    // Any Throwable, including errors, posts the ErrorTask and then sets the
                    // config looked up by the current url.
                    App.post(new ErrorTask(callback, e, 3));
                    loader.setConfig(ConfigBean.find(!TextUtils.isEmpty(config.url) ? config.url : "", 2));
                }
                return;
            }
            case 6: {
                SessionTask request = (SessionTask) target;
                ResultCallback callback = (ResultCallback) payload;
                try {
                    String code = (String) request.token;
                    AuthResponse result = AuthApi.fetchPlayAuth((SessionState) request.device, code);
                    // A null result from applyAuthResponse is turned into a SecurityException, so
                    // the callback gets the error path and not DispatchRunnable.
                    SequenceGuard session = AuthManager.applyAuthResponse(result, (SequenceGuard) request.session);
                    if (session == null) {
                        throw new SecurityException("\u6388\u6743\u4f1a\u8bdd\u5df2\u5207\u6362");
                    }
                    App.post(new DispatchRunnable(session, callback, result, 6));
                } catch (Exception e) {
                    SequenceGuard previous = (SequenceGuard) request.session;
                    SequenceGuard renewed = null;
                    // Playback auth is reset, and a new guard built, only when the request's guard
                    // is still current under AuthManager.lock. The guard is used only to pick the
                    // message: requestErrorMessage when current, the fixed string otherwise.
                    synchronized (AuthManager.lock) {
                        if (AuthManager.isStateCurrent(previous)) {
                            AuthManager.resetPlaybackAuth(true);
                            renewed = new SequenceGuard(AuthManager.sessionId, AuthManager.stateVersion);
                        }
                    }
                    String message = renewed != null ? AuthManager.requestErrorMessage(e) : "\u6388\u6743\u4f1a\u8bdd\u5df2\u5207\u6362";
                    App.post(new ErrorNotifier(callback, message, 3));
                }
                return;
            }
            case 7: {
                LogoutRequest request = (LogoutRequest) target;
                ResultCallback callback = (ResultCallback) payload;
                try {
                    Throwable error;
                    try {
                        // markSubmitted returning false makes a repeat submission fail before any
                        // network call.
                        if (!request.markSubmitted()) {
                            throw new IllegalStateException("\u9000\u51fa\u8bf7\u6c42\u5df2\u63d0\u4ea4");
                        }
                        String token = request.token;
                        String account = request.deviceUuid;
                        String device = request.deviceSession;
                        String session = request.logoutId;
                        String source = request.authority;
                        AuthApi.logout(request.userId, source, token, account, device, session);
                        // A logout that succeeds on the server but fails commitLogout still goes
                        // to the error path, which resets the request.
                        if (!AuthManager.commitLogout(request)) {
                            throw new SecurityException("\u8d26\u53f7\u4f1a\u8bdd\u5df2\u5207\u6362");
                        }
                        App.post(new MessageNotifier(callback, 10));
                        return;
                    } catch (Exception e) {
                        error = e;
                    } catch (LinkageError e) {
                        error = e;
                    }
                    // The request is reset only on failure, which lets it be submitted again; the
                    // success path returns before this line.
                    request.reset();
                    App.post(new ErrorCallbackTask(callback, error, 1));
                } finally {
                    // The operation lock is cleared on every exit, including the success return
                    // and errors that are not caught.
                    AuthManager.clearOperationLock();
                }
                return;
            }
            case 8: {
                SequenceGuard session = (SequenceGuard) target;
                ResultCallback callback = (ResultCallback) payload;
                Throwable error;
                try {
                    SessionState device = AuthApi.deviceLogin();
                    // Login succeeds only if restoreSessionState accepts the device state for this
                    // guard; otherwise the SecurityException sends it to ErrorCallbackTask.
                    if (!AuthManager.restoreSessionState(device, session)) {
                        throw new SecurityException("\u8bbe\u5907\u4f1a\u8bdd\u5df2\u5207\u6362");
                    }
                    App.post(new DispatchRunnable(session, callback, device, 5));
                    return;
                } catch (Exception e) {
                    error = e;
                } catch (LinkageError e) {
                    error = e;
                }
                // Both Exception and LinkageError end here; other Error types propagate out of
                // run.
                App.post(new ErrorCallbackTask(callback, error, 6));
                return;
            }
            case 9: {
                CapabilityCache token = (CapabilityCache) target;
                ResultCallback callback = (ResultCallback) payload;
                String switched = "\u8d26\u53f7\u4f1a\u8bdd\u5df2\u5207\u6362";
                ErrorNotifier task;
                try {
                    RequestOptions account = AuthApi.fetchMemberUser(token.capability);
                    if (!AuthManager.updateUserToken(token.version, token.capability, account)) {
                        throw new SecurityException("\u8d26\u53f7\u4f1a\u8bdd\u5df2\u5207\u6362");
                    }
                    App.post(new DispatchRunnable(token, callback, account, 3));
                    return;
                } catch (ServiceException e) {
                    // A 401 uses the fixed switched message only when the token's version is no
                    // longer current; any other code, such as 500, uses requestErrorMessage.
                    // Example: a 401 with a stale version gives the switched message, and a 401
                    // with the current version gives requestErrorMessage.
                    String message = e.code != 401 || AuthManager.isSessionCurrent(token.version) ? AuthManager.requestErrorMessage(e) : switched;
                    task = new ErrorNotifier(callback, message, 0);
                } catch (Exception e) {
                    // Other exceptions pick the message only by whether the token's version is
                    // still current.
                    String message = AuthManager.isSessionCurrent(token.version) ? AuthManager.requestErrorMessage(e) : switched;
                    task = new ErrorNotifier(callback, message, 1);
                }
                App.post(task);
                return;
            }
            case 10:
                AuthManager.showNotice(((SessionState) payload).getNotice(), (Activity) target);
                return;
            case 11:
                handleRtspResponse();
                return;
            case 12: {
                ProgressiveMediaPeriod period = (ProgressiveMediaPeriod) target;
                IcyHeaders icyHeaders = period.icyHeaders;
                T0.SeekMap seekMap = (T0.SeekMap) payload;
                // With ICY headers present, the incoming map is replaced by an unseekable map with
                // an unset duration; -9223372036854775807L is media3's C.TIME_UNSET.
                period.seekMap = icyHeaders == null ? seekMap : new T0.SeekMap.Unseekable(-9223372036854775807L);
                // When the incoming map has no duration but the period already knows one, the map
                // is wrapped in a ForwardingSeekMap built with the period.
                if (seekMap.getDurationUs() == -9223372036854775807L && period.durationUs != -9223372036854775807L) {
                    period.seekMap = new L0.ForwardingSeekMap(period, period.seekMap);
                }
                // durationUs is read from the final map after any wrapping.
                period.durationUs = period.seekMap.getDurationUs();
                // The stream counts as live only when both its length and its duration are
                // unknown.
                boolean unknownLength = !period.isLengthKnown && seekMap.getDurationUs() == -9223372036854775807L;
                period.isLive = unknownLength;
                // dataType is 7 when isLive is true and 1 otherwise.
                period.dataType = !unknownLength ? 1 : 7;
                // The listener gets the seekability of the incoming map, not of the map that
                // replaced it.
                period.listener.onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable(), period.isLive);
                // Preparation is finished only once; a later seek map refresh on a prepared period
                // only updates the values above.
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
                return;
            }
            case 13: {
                VideoPlayer player = (VideoPlayer) target;
                // The vstc resource for the URL being loaded is released before the channel is
                // loaded again.
                VstcManager.INSTANCE.release(player.loadingUrl);
                ((LiveEventHandler) payload).tryLoadChannel(false);
                return;
            }
            case 14: {
                Result result = (Result) payload;
                VideoPlayer player = (VideoPlayer) target;
                // setItem plays the result directly, or parses it first when its flags ask for it.
                player.setItem(result, false, 15000);
                return;
            }
            case 15:
                commitSwitch();
                return;
            case 16: {
                R0.EventDispatcher dispatcher = (R0.EventDispatcher) target;
                v0.ExoPlayerImpl player = dispatcher.listener.player;
                // The new size is stored on the player before the event is dispatched, so
                // listeners that read the player see the new value.
                VideoSize videoSize = player.videoSize = (VideoSize) payload;
                v0.u_2 event = new v0.u_2(videoSize, 4);
                player.listeners.dispatch(Player.EVENT_VIDEO_SIZE_CHANGED, event);
                return;
            }
            case 17: {
                R0.EventDispatcher dispatcher = (R0.EventDispatcher) target;
                w0.DefaultAnalyticsCollector collector = dispatcher.listener.player.analyticsCollector;
                // The event time is built from the player's current media period and passed both
                // to sendEvent and to the event object.
                w0.EventTime eventTime = collector.generateCurrentPlayerMediaPeriodEventTime();
                collector.sendEvent(eventTime, AnalyticsListener.EVENT_VIDEO_CODEC_ERROR, new v0.q_2(eventTime, (Exception) payload, 4));
                return;
            }
            case 18: {
                R0.EventDispatcher dispatcher = (R0.EventDispatcher) target;
                w0.DefaultAnalyticsCollector collector = dispatcher.listener.player.analyticsCollector;
                w0.EventTime eventTime = collector.generateCurrentPlayerMediaPeriodEventTime();
                collector.sendEvent(eventTime, AnalyticsListener.EVENT_VIDEO_DECODER_RELEASED, new w0.f_2(eventTime, (String) payload, 1));
                return;
            }
            case 19: {
                S0.SphericalGLSurfaceView view = (S0.SphericalGLSurfaceView) target;
                SurfaceTexture oldTexture = view.surfaceTexture;
                Surface oldSurface = view.surface;
                SurfaceTexture texture = (SurfaceTexture) payload;
                // A Surface is created from the new texture and handed to every listener's player
                // before the old texture and surface are released, so no player is left pointing
                // at a released surface.
                Surface surface = new Surface(texture);
                view.surfaceTexture = texture;
                view.surface = surface;
                for (v0.ComponentListener listener : view.videoSurfaceListeners) {
                    listener.player.setVideoOutputInternal(surface);
                }
                // Either old value may be null on the first texture, and it is skipped then.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 20: {
                CastActivity activity = (CastActivity) target;
                int code = ((ErrorEvent) payload).code;
                // Only code 2000 and codes 3001 to 3004 change the MIME type through ErrorMapper;
                // for example 3002 is mapped and 3005 reloads with the MIME type unchanged.
                if (code == 2000 || code >= 3001 && code <= 3004) {
                    activity.player.mimeType = ErrorMapper.resolve(code);
                }
                activity.player.reloadMedia();
                return;
            }
            case 21: {
                CastActivity activity = (CastActivity) target;
                SubtitleDialog dialog = new SubtitleDialog();
                // The dialog receives the subtitle view and opens in fullscreen over the activity.
                dialog.subtitleView = (SubtitleView) payload;
                dialog.fullscreen = true;
                dialog.show(activity);
                return;
            }
            case 22: {
                Site site = (Site) payload;
                CollectActivity activity = (CollectActivity) target;
                try {
                    // The site is searched with the activity's "keyword" intent extra, and any
                    // Throwable is ignored, so a failed search reports nothing.
                    activity.viewModel.search(site, activity.getIntent().getStringExtra("keyword"), false);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 23: {
                LiveActivity activity = (LiveActivity) target;
                int code = ((ErrorEvent) payload).code;
                // Same code rule as the cast screen: 2000 and 3001 to 3004 remap the MIME type,
                // and every code reloads.
                if (code == 2000 || code >= 3001 && code <= 3004) {
                    activity.player.mimeType = ErrorMapper.resolve(code);
                }
                activity.player.reloadMedia();
                return;
            }
            case 24: {
                LiveActivity activity = (LiveActivity) target;
                Live live = (Live) payload;
                HistoryHelper.show(activity.getString(2131952035, live.getName()));
                // The switch time and flag are set before the player is cleared, and the channel
                // and live are queued for saving.
                activity.switchTime = activity.clock.now();
                activity.switching = true;
                TaskQueue queue = activity.taskQueue;
                StreamSource channel = activity.currentSource;
                queue.submit(2, new LiveSaveTask(channel, live, 2));
                // Each live item in the adapter is given the selected live, so each one can update
                // its own activated state.
                for (int i = 0; i < ((ArrayList) activity.liveAdapter.items).size(); i++) {
                    ((Live) ((ArrayList) activity.liveAdapter.items).get(i)).setActivated(live);
                }
                ViewUtil.select(((ControlBinding) activity.binding.control).gridView, activity.liveAdapter);
                VideoPlayer player = activity.player;
                // The player is stopped before its URL, format, headers, drm and vstc URL are
                // cleared. reset runs only after the clearing.
                player.stopPlayer();
                player.url = null;
                player.mimeType = null;
                player.headers = null;
                player.drm = null;
                player.loadingUrl = "";
                activity.player.reset();
                // The info and the view are refreshed only after the player has been reset.
                activity.updateInfo();
                activity.refresh();
                return;
            }
            case 25: {
                LiveActivity activity = (LiveActivity) target;
                SubtitleDialog dialog = new SubtitleDialog();
                dialog.subtitleView = (SubtitleView) payload;
                dialog.fullscreen = true;
                dialog.show(activity);
                return;
            }
            case 26: {
                WordAdapter adapter = ((SearchActivity) target).wordAdapter;
                List items = adapter.items;
                String word = (String) payload;
                // A new word is inserted at the front. An existing word is moved to the front and
                // the whole list is reported changed. Example: [a, b, c] with "c" becomes [c, a,
                // b].
                int index = items.indexOf(word);
                F1.AdapterDataObservable observable = adapter.observable;
                if (index == -1) {
                    items.add(0, word);
                    observable.notifyItemRangeInserted(0, 1);
                } else {
                    items.remove(index);
                    items.add(0, word);
                    adapter.notifyRangeChanged(0, items.size());
                }
                // Keep at most 8 recent keywords
                if (items.size() > 8) {
                    // Index 8 is the ninth entry, the oldest left after an insert into a full list
                    // of eight.
                    items.remove(8);
                    observable.notifyItemRangeRemoved(8, 1);
                }
                int size = items.size();
                ((LinearLayout) ((SearchActivity) (WordListener) adapter.listener).binding.wordLayout)
                        .setVisibility(size == 0 ? View.GONE : View.VISIBLE);
                // The updated list is stored as JSON under "keyword", so the order and the limit
                // carry over to the next load.
                Prefs.put(App.instance.gson.toJson(items), "keyword");
                return;
            }
            case 27: {
                WordAdapter adapter = ((SuggestCallback) target).activity.wordAdapter;
                ArrayList items = (ArrayList) adapter.items;
                // The suggestions are replaced, not merged, with the whole payload list before the
                // adapter is notified.
                items.clear();
                items.addAll((List) payload);
                adapter.notifyChanged();
                return;
            }
            case 28: {
                WordAdapter adapter = ((SuggestCallback) target).activity.wordAdapter;
                ArrayList items = (ArrayList) adapter.items;
                List words = (List) payload;
                // At most the first 20 words are appended; 35 words add 20, and 5 words add all 5.
                items.addAll(words.subList(0, Math.min(words.size(), 20)));
                adapter.notifyChanged();
                return;
            }
            // Any kind without its own case, including any value above 28, runs this branch and
            // appends at most 20 words.
            default: {
                WordAdapter adapter = ((SuggestCallback) target).activity.wordAdapter;
                ArrayList items = (ArrayList) adapter.items;
                List words = (List) payload;
                items.addAll(words.subList(0, Math.min(words.size(), 20)));
                adapter.notifyChanged();
                return;
            }
        }
    }
}
