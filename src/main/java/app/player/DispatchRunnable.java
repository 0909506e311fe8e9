/*
 * Packs one deferred action into a Runnable: the constructor stores up to three untyped objects
 * and an integer kind, and run() switches on kind, casts the objects to the types that branch
 * expects and performs the action. Branches cover media-source and analytics event delivery,
 * account and order requests whose results are delivered only while the session they started under
 * is still current, RTSP bookkeeping, font loading, device probing and page loading. Several
 * branches post follow-up work through App.post, including new kind 7 instances, so one runnable
 * can hand its result to another. If kind and the stored object types disagree, run() fails with a
 * ClassCastException.
 */
package app.player;

import android.support.v4.media.session.q_2;
import android.util.Pair;
import androidx.emoji2.text.EmojiCompat;

import androidx.media3.common.Format;
import androidx.media3.common.Timeline.Period;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import app.analytics.AnalyticsCollector;
import app.analytics.FormatChangedEvent;
import app.auth.AuthApi;
import app.auth.AuthManager;
import app.auth.Account;
import app.auth.AuthResponse;
import app.auth.CapabilityCache;
import app.auth.ErrorCallbackTask;
import app.auth.Loader;
import app.auth.MembershipOrder;
import app.auth.MessageNotifier;
import app.auth.PendingOrder;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.SequenceGuard;
import app.auth.ServiceErrors;
import app.auth.ServiceException;
import app.auth.SessionState;
import app.auth.SessionToken;
import app.callback.DelegateHolder;
import app.callback.LoadCallback;
import app.common.ValueHolder;
import app.core.PeriodEntry;
import app.dispatch.MainTask;
import app.emoji.BackgroundFontLoader;
import app.executor.TaskExecutor;
import app.exo.AnalyticsForwarder;
import app.exo.ComponentListener;
import app.exo.PlayerImpl;
import app.font.FontConfig;
import app.fontprovider.FontConfigs;
import app.listener.PageListener;
import app.media.MediaPlayer;
import app.render.RendererEventDispatcher;
import app.rtsp.MessageWriter;
import app.rtsp.PendingResponse;
import app.rtsp.RtspCallback;
import app.rtsp.RtspClient;
import app.rtsp.RtspRequest;
import app.rtsp.RtspSession;
import app.scan.ScanTask;
import app.server.Server;
import app.session.SessionOwner;
import app.source.SourceEventListener;
import app.task.BackupTask;
import app.task.ChannelGroup;
import app.task.VodConfig;
import app.tracker.PeriodQueueTracker;
import app.util.ListenerBridge;
import app.web.PageLoader;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Device;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.github.catvod.utils.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); any value outside 0 to 21 falls to the default branch.
     */
    public final int kind;
    /**
     * Object the branch acts on, such as the EventDispatcher in kind 0 or the SequenceGuard in
     * kind 5; its type depends on kind.
     */
    public final Object receiver;
    public final Object arg;
    public final Object extra;

    /**
     * Stores the arguments as given, with no checks. kind comes last, so EventDispatcher's new
     * DispatchRunnable(this, listener, e, 0) builds a load-error delivery.
     */
    public DispatchRunnable(Object receiver, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.arg = arg;
        this.extra = extra;
    }

    /**
     * Kind 6: checks whether the guard still matches the current auth state, then hands the
     * response to onSuccess, or calls onError with a fixed message so a response from an older
     * state is not delivered.
     */
    private final void deliverAuthResponse() {
        final SequenceGuard guard = (SequenceGuard) this.receiver;
        final ResultCallback callback = (ResultCallback) this.arg;
        final AuthResponse response = (AuthResponse) this.extra;

        boolean isCurrent;
        // Only the check runs inside the lock; the callback runs after the lock is released, so it
        // never executes while the lock is held.
        synchronized (AuthManager.lock) {
            isCurrent = AuthManager.isStateCurrent(guard);
        }
        if (isCurrent) {
            callback.onSuccess(response);
        } else {
            callback.onError("授权会话已切换");
        }
    }

    // Runs the action only while the holder still refers to the owner's current token.
    private final void runIfCurrent() {
        SessionOwner owner = (SessionOwner) this.receiver;
        ValueHolder holder = (ValueHolder) this.arg;
        Runnable action = (Runnable) this.extra;
        SessionToken token = owner.token;
        SessionToken expected = (SessionToken) holder.value;
        boolean current;
        // The serial is compared while holding the token's monitor. A null expected value counts
        // as not current, so the action is dropped.
        synchronized (token) {
            current = expected != null && expected.serial == token.serial;
        }
        if (current) {
            action.run();
        }
    }

    /**
     * Kind 19: builds the font configuration from the loader's context, points the metadata loader
     * at the given executor, and starts loading with an ExecutorShutdownCallback that holds both
     * the callback and the executor. On any failure, including a missing configuration, onFailed
     * receives the throwable and the executor is shut down.
     */
    private final void initEmojiCompat() {
        BackgroundFontLoader fontLoader = (BackgroundFontLoader) this.receiver;
        com.bumptech.glide.c callback = (com.bumptech.glide.c) this.arg;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
        // Null check: a null receiver throws here, before any work starts.
        fontLoader.getClass();

        try {
            FontConfig config = FontConfigs.create(fontLoader.context);
            // A null configuration becomes an exception so it takes the same failure path as any
            // other error below.
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            androidx.emoji2.text.FontRequestMetadataLoader metadataLoader = (androidx.emoji2.text.FontRequestMetadataLoader) config.loader;
            // mExecutor is assigned while holding the loader's mLock, so code that reads it under
            // the same lock sees the new executor.
            synchronized (metadataLoader.mLock) {
                metadataLoader.mExecutor = executor;
            }
            ((EmojiCompat.MetadataRepoLoader) config.loader).load(new androidx.emoji2.text.ExecutorShutdownCallback(callback, executor));
        } catch (Throwable t) {
            callback.onFailed(t);
            executor.shutdown();
        }
    }

    @Override
    public final void run() {
        // Every branch ends in return, so no case falls through into the next.
        switch (this.kind) {
            // Kind 0, created by EventDispatcher.dispatchLoadError: passes the dispatcher's window
            // index and period id, together with the exception, to the listener.
            case 0: {
                EventDispatcher eventDispatcher = (EventDispatcher) this.receiver;
                int windowIndex = eventDispatcher.index;
                MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                ((MediaSourceEventListener) this.arg).onLoadError(windowIndex, mediaPeriodId, (Exception) this.extra);
                return;
            }
            // Kind 1: loads the group from url. Any exception posts a BackupTask of kind 0 that
            // holds the same callback, instead of letting the exception leave run().
            case 1: {
                String url = (String) this.arg;
                LoadCallback callback = (LoadCallback) this.extra;
                ChannelGroup group = (ChannelGroup) this.receiver;
                group.getClass();
                try {
                    group.load(callback, url);
                } catch (Exception ignored) {
                    App.post(new BackupTask(callback, 0));
                }
                return;
            }
            // Kind 2: parses text as a JSON object. Malformed JSON, a value that is not an object,
            // or an exception thrown by parse posts a BackupTask of kind 6 with the callback.
            case 2: {
                String text = (String) this.arg;
                LoadCallback callback = (LoadCallback) this.extra;
                VodConfig config = (VodConfig) this.receiver;
                config.getClass();
                try {
                    config.parse(Json.parse(text).getAsJsonObject(), callback);
                } catch (Exception ignored) {
                    App.post(new BackupTask(callback, 6));
                }
                return;
            }
            // Kind 3: delivers the request options only if the cache's version still matches the
            // current session; otherwise it reports a fixed session-changed message.
            case 3:
                if (AuthManager.isSessionCurrent(((CapabilityCache) this.receiver).version)) {
                    ((ResultCallback) this.arg).onSuccess((RequestOptions) this.extra);
                } else {
                    ((ResultCallback) this.arg).onError("账号会话已切换");
                }
                return;
            // Kind 4: sends the email code synchronously. On success it posts a MessageNotifier of
            // kind 11; on failure it posts an ErrorCallbackTask of kind 5 that carries the caught
            // throwable.
            case 4: {
                String email = (String) this.receiver;
                String purpose = (String) this.arg;
                ResultCallback callback = (ResultCallback) this.extra;
                Throwable e;
                try {
                    AuthApi.sendEmailCode(email, purpose);
                    App.post(new MessageNotifier(callback, 11));
                    return;
                } catch (Exception exception) {
                    e = exception;
                } catch (LinkageError error) {
                    e = error;
                }
                App.post(new ErrorCallbackTask(callback, e, 5));
                return;
            }
            // Kind 5: makes the same guard check as deliverAuthResponse, but delivers a
            // SessionState and uses its own error text.
            case 5: {
                SequenceGuard guard = (SequenceGuard) this.receiver;
                ResultCallback callback2 = (ResultCallback) this.arg;
                SessionState state = (SessionState) this.extra;
                boolean current;
                synchronized (AuthManager.lock) {
                    current = AuthManager.isStateCurrent(guard);
                }
                if (current) {
                    callback2.onSuccess(state);
                } else {
                    callback2.onError("设备会话已切换");
                }
                return;
            }
            case 6:
                deliverAuthResponse();
                return;
            // Kind 7 is the delivery step posted by kinds 8 and 9: the result reaches onSuccess
            // only while the account snapshot is still current.
            case 7: {
                Account identifier = (Account) this.receiver;
                ResultCallback callback3 = (ResultCallback) this.arg;
                Object res = this.extra;
                if (AuthManager.isSnapshotCurrent(identifier)) {
                    callback3.onSuccess(res);
                } else {
                    callback3.onError("账号或设备绑定已切换");
                }
                return;
            }
            // Kind 8: creates a membership order, then writes the returned order number into the
            // stored pending order before reporting the result.
            case 8: {
                Account identifier2 = (Account) this.receiver;
                PendingOrder request = (PendingOrder) this.arg;
                ResultCallback callback4 = (ResultCallback) this.extra;

                // Fixed fallback message, kept when the failure is not a ServiceException.
                String fallback = "下单结果未确认，请点击恢复订单";
                try {
                    MembershipOrder info = AuthApi.createMembershipOrder(identifier2, request.planCode, request.planVersion, request.requestId);
                    // Runs after the network call and before the order number is persisted.
                    AuthManager.requireValidSnapshot(identifier2);
                    PendingOrder updated = request.withOrderNo(info.orderNo);
                    // Replaces the stored pending order's old encoding with the one that holds the
                    // order number. If that fails, the IOException is caught by the generic catch
                    // below, and the user gets the fixed fallback message.
                    if (!AuthManager.confirmPendingOrder(identifier2, request.encode(), updated.encode())) {
                        throw new IOException("订单号无法持久化");
                    }
                    // A finished order is also confirmed against the updated record before success
                    // is posted.
                    if (info.isFinished()) {
                        AuthManager.confirmPendingOrderMatch(updated, identifier2);
                    }
                    // Success goes through a new kind 7 runnable, so the snapshot is checked again
                    // at delivery time.
                    App.post(new DispatchRunnable(identifier2, callback4, info, 7));
                    return;
                } catch (ServiceException exception) {
                    // When the service error has code 1, the original pending order is confirmed
                    // and the message gets no recovery hint. Any other code appends the hint to
                    // the service's error message.
                    if (ServiceErrors.hasCode(1, exception)) {
                        AuthManager.confirmPendingOrderMatch(request, identifier2);
                    }
                    boolean settled = ServiceErrors.hasCode(1, exception);
                    fallback = AuthManager.requestErrorMessage(exception);
                    if (!settled) {
                        fallback = fallback.concat("，可点击恢复订单");
                    }
                } catch (Exception | LinkageError ignored) {
                }
                // Every failure path of kind 8 ends here, with either the service-derived message
                // or the fixed fallback.
                AuthManager.postAccountResult(callback4, identifier2, fallback);
                return;
            }
            // Kind 9: runs the loader for the account, checks the snapshot again, then posts a
            // kind 7 delivery. Any exception or LinkageError is turned into a message by
            // requestErrorMessage and reported for the account.
            case 9: {
                Loader action = (Loader) this.receiver;
                Account identifier3 = (Account) this.arg;
                ResultCallback callback5 = (ResultCallback) this.extra;
                Throwable e;
                try {
                    Object result = action.load(identifier3);
                    AuthManager.requireValidSnapshot(identifier3);
                    App.post(new DispatchRunnable(identifier3, callback5, result, 7));
                    return;
                } catch (Exception exception2) {
                    e = exception2;
                } catch (LinkageError error) {
                    e = error;
                }
                AuthManager.postAccountResult(callback5, identifier3, AuthManager.requestErrorMessage(e));
                return;
            }
            // Kind 10: stores the session id from arg on the session. If the request has a pending
            // response, it is registered under the request's sequence number and hasPending is
            // set; the client then proceeds. With no pending response, only proceed() runs.
            case 10: {
                RtspSession session = (RtspSession) ((RtspCallback) this.receiver).owner.session;
                session.sessionId = (String) this.arg;
                RtspRequest request2 = (RtspRequest) this.extra;
                PendingResponse pending = request2.pendingResponse();
                RtspClient client = session.client;
                if (pending != null) {
                    client.sender.registry.handlers.put(request2.sequence(), pending);
                    client.hasPending = true;
                }
                client.proceed();
                return;
            }
            // Kind 11: writes the byte array from arg to the writer's output. Write failures are
            // caught, so they do not leave run().
            case 11: {
                MessageWriter writer = (MessageWriter) this.receiver;
                writer.getClass();
                try {
                    writer.output.write((byte[]) this.arg);
                } catch (Exception ignored) {
                    if (!writer.client.closed) {
                        writer.client.listener.getClass();
                    }
                }
                return;
            }
            // Kind 12: passes media load data for the entry's window index and period id to the
            // source listener.
            case 12: {
                PeriodEntry entry = (PeriodEntry) this.receiver;
                int windowIndex = entry.index;
                MediaPeriodId mediaPeriodId = (MediaPeriodId) entry.periodId;
                ((SourceEventListener) this.arg).onMediaData(windowIndex, mediaPeriodId, (MediaLoadData) this.extra);
                return;
            }
            case 13:
                runIfCurrent();
                return;
            // Kind 14: sends a format change with its decoder reuse evaluation to analytics under
            // event id 1017 with flag 0, stamped with the collector's reading event time. The
            // default branch does the same with id 1009 and flag 1.
            case 14: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.receiver;
                ComponentListener componentListener = dispatcher.listener;
                PlayerImpl player = componentListener.player;
                AnalyticsCollector collector = player.analytics;
                EventTime eventTime = collector.readingEventTime();
                collector.sendEvent(eventTime, 1017, new FormatChangedEvent(eventTime, (Format) this.arg, (DecoderReuseEvaluation) this.extra, 0));
                return;
            }
            // Kind 15: loads the site through the activity's site loader with the flag set to
            // true. Any throwable ends the runnable without further action.
            case 15: {
                VideoActivity videoActivity = (VideoActivity) this.receiver;
                SiteSpider siteSpider = (SiteSpider) this.arg;
                String key = (String) this.extra;
                videoActivity.getClass();
                try {
                    videoActivity.siteLoader.load(siteSpider, key, true);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }
            // Kind 16: probes one address prefix. Prefixes that contain this server's own address
            // are skipped; otherwise prefix P is fetched as P + "/device", and a parsed device is
            // added while holding the lock on scanner.m.
            case 16: {
                q_2 scanner = (q_2) this.receiver;
                CountDownLatch countDownLatch = (CountDownLatch) this.arg;
                String prefix = (String) this.extra;
                scanner.getClass();
                try {
                    if (!prefix.contains(Server.instance.address(false))) {
                        OkHttpClient client = (OkHttpClient) scanner.l;
                        Device deviceInfo = Device.parse(client.newCall(new Request.Builder().url(prefix.concat("/device")).build()).execute().body().string());
                        if (deviceInfo != null) {
                            synchronized (scanner.m) {
                                ((ArrayList) scanner.m).add(deviceInfo.toEntry());
                            }
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Counted down in finally, so the latch drops by one whether the probe
                    // succeeded, failed or was skipped, and a thread waiting on it is not left
                    // short.
                    countDownLatch.countDown();
                }
                return;
            }
            // Kind 17: reissues the source's page load through the PageLoader for App.instance. It
            // reuses the source's url, referer, user agent and listener, takes the map from arg
            // and the string from extra, and passes false as the last flag.
            case 17: {
                PageLoader source = (PageLoader) this.receiver;
                source.getClass();
                PageLoader pageLoader = PageLoader.get(App.instance);
                String url = source.url;
                String referer = source.referer;
                String userAgent = source.userAgent;
                PageListener listener = source.listener;
                pageLoader.load(url, referer, (Map) this.arg, (String) this.extra, userAgent, listener, false);
                return;
            }
            // Kind 18: waits up to 30000 ms (30 s) for the executor to terminate, then posts the
            // list from extra to the scan task as MainTask kind 5. An interrupt sets the thread's
            // interrupt flag again, and the list is still posted.
            case 18: {
                ThreadPoolExecutor executor = (TaskExecutor) this.arg;
                ScanTask scanTask = (ScanTask) this.receiver;
                scanTask.getClass();
                try {
                    executor.awaitTermination(30000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                App.post(new MainTask(scanTask, (ArrayList) (List) this.extra, 5));
                return;
            }
            case 19:
                initEmojiCompat();
                return;
            // Kind 20: replaces the tracker's queue with a copy of the periods. If the list is not
            // empty, its first element becomes the playing period and extra becomes the reading
            // period, which must not be null. For example, with periods [A, B] and extra B: queue
            // = [A, B], playing = A, reading = B.
            case 20: {
                AnalyticsForwarder forwarder = (AnalyticsForwarder) this.receiver;
                forwarder.getClass();
                ImmutableList periods = ((ImmutableCollection) this.arg).asList();
                AnalyticsCollector collector = forwarder.analytics;
                MediaPlayer player = collector.player;
                player.getClass();
                PeriodQueueTracker tracker = collector.queueTracker;
                tracker.getClass();
                tracker.queue = ImmutableList.copyOf(periods);
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = (MediaPeriodId) periods.get(0);
                    MediaPeriodId readingPeriod = (MediaPeriodId) this.extra;
                    readingPeriod.getClass();
                    tracker.readingPeriod = readingPeriod;
                }
                // The current period is computed only when none is set yet; the tracker is then
                // updated against the player's current timeline.
                if ((MediaPeriodId) tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, (ImmutableList) tracker.queue, (MediaPeriodId) tracker.playingPeriod, (Period) tracker.period);
                }
                tracker.update(((PlayerImpl) player).currentTimeline());
                return;
            }
            // Kind 21: unwraps the bridge's delegate to reach the analytics collector, and passes
            // it a load error for the window index and period id held in the pair (index first,
            // period id second).
            case 21: {
                AnalyticsCollector collector = (AnalyticsCollector) ((DelegateHolder) ((ListenerBridge) this.receiver).delegate).target;
                Pair pair = (Pair) this.arg;
                collector.onLoadError((Integer) pair.first, (MediaPeriodId) pair.second, (Exception) this.extra);
                return;
            }
            // Default branch: same as kind 14, but with event id 1009 and flag 1.
            default: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.receiver;
                ComponentListener componentListener = dispatcher.listener;
                PlayerImpl player = componentListener.player;
                AnalyticsCollector collector = player.analytics;
                EventTime eventTime = collector.readingEventTime();
                collector.sendEvent(eventTime, 1009, new FormatChangedEvent(eventTime, (Format) this.arg, (DecoderReuseEvaluation) this.extra, 1));
                return;
            }
        }
    }
}
