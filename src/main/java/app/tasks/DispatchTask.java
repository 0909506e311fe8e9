package app.tasks;

import app.auth.ChainedCallback;
import app.auth.LiveConfigCallback;
import app.auth.SessionTimer;
import app.auth.AuthManager;
import app.call.CallTask;
import app.callback.LoadCallback;
import app.common.IndexTask;
import app.dispatch.DispatchItem;
import app.dispatch.Dispatcher;
import app.dispatch.Fence;
import app.engine.Engine;
import app.listener.CallListener;
import app.live.callback.SettingCallback;
import app.live.callback.SettingReloadTask;
import app.live.callback.VideoCallback;
import app.player.ChannelController;
import app.receiver.CastRequest;
import app.receiver.VideoRequest;
import app.recycler.support.OffsetWrapper;
import app.server.ServerTimer;
import app.settings.AppSettings;
import app.sheet.SettlingTracker;
import app.sync.CountdownFuture;
import app.task.AppState;
import app.task.Config;
import app.task.ConfigLoader;
import app.textfield.DropdownDelegate;
import app.textfield.IconDelegate;
import app.view.ViewUpdater;
import app.wall.WallLoader;
import app.wrapper.Wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.media.session.q_2;
import android.view.Surface;

import androidx.customview.widget.ViewDragHelper;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.DefaultTimeBarAccess;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Source;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.CastActivity;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.SettingActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.activity.VodActivity;
import com.tornerix.android.tv.ui.adapter.ItemAdapter;
import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.tornerix.android.tv.ui.custom.CustomTitleView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.tornerix.android.tv.ui.dialog.ItemDialog;
import com.github.catvod.crawler.Spider;
import com.google.common.util.concurrent.SettableFuture;
import com.google.android.material.carousel.CarouselAccess;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetAccess;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputAccess;
import com.google.android.material.textfield.TextInputLayout;

import fi.iki.elonen.NanoHTTPD;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Runs one of several posted actions, chosen by kind. The branch casts target to the type it
 * needs, so a kind paired with the wrong target fails with ClassCastException. Kinds 0 to 28 are
 * listed; any other value takes the default branch.
 */
final public class DispatchTask implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) target;
                // A finishing activity is left alone, so one that is already going away is not
                // restarted.
                if (activity.isFinishing()) return;
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 28 the platform recreate is used directly, with no reflection.
                if (sdkInt >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    return;
                }
                // API 26 and 27 depend on the reflective relaunch method; if it was not resolved,
                // fall back to the plain recreate.
                boolean needsLegacyReflection = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1;
                Method legacyMethod = ActivityReflection.requestRelaunch;
                if (needsLegacyReflection && legacyMethod == null) {
                    activity.recreate();
                    return;
                }
                Method performStop = ActivityReflection.performStop, performStopWithReason = ActivityReflection.performStopWithReason;
                // Without either stop variant, the stop that the watcher posts later could not
                // run, so the reflective path is skipped.
                if (performStop == null && performStopWithReason == null) {
                    activity.recreate();
                    return;
                }
                try {
                    // Token and main thread are read reflectively; a null from either means this
                    // path cannot be used.
                    Object token = ActivityReflection.tokenField.get(activity);
                    if (token == null) {
                        activity.recreate();
                        return;
                    }
                    Object mainThread = ActivityReflection.mainThreadField.get(activity);
                    if (mainThread == null) {
                        activity.recreate();
                        return;
                    }
                    Application application = activity.getApplication();
                    // The watcher is registered before the relaunch so it sees this instance's
                    // lifecycle. The token reaches it through a posted PostedTask kind 0, which
                    // stores it in cachedToken.
                    ActivityLifecycleWatcher watcher = new ActivityLifecycleWatcher(activity);
                    application.registerActivityLifecycleCallbacks(watcher);
                    Handler handler = ActivityReflection.mainHandler;
                    handler.post(new PostedTask(watcher, token, 0));
                    try {
                        // API 26 and 27 relaunch through the reflective call with fixed arguments;
                        // lower levels recreate here while the watcher is registered.
                        if (sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) {
                            legacyMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false);
                        } else {
                            activity.recreate();
                        }
                    } finally {
                        // Unregistration is posted rather than done inline, so it queues behind
                        // what the relaunch has already posted on the main handler. The finally
                        // posts it even if invoke throws.
                        handler.post(new PostedTask(1, application, watcher, false));
                    }
                    return;
                } catch (Throwable throwable) {
                    activity.recreate();
                    return;
                }
            }
            case 1: {
                A0.PreacquiredSessionReference state = (A0.PreacquiredSessionReference) target;
                // isReleased makes a second run a no-op. The listener is told before the
                // registration leaves its owner.
                if (!state.isReleased) {
                    if (state.session != null) {
                        state.session.release(state.eventDispatcher);
                    }
                    state.manager.preacquiredSessionReferences.remove(state);
                    state.isReleased = true;
                }
                return;
            }
            case 2: {
                ((SettableFuture) target).set(null);
                return;
            }
            case 3: {
                ((Wrapper) target).requestFocusCompat();
                return;
            }
            case 4: {
                DefaultTimeBarAccess.stopScrubbing((DefaultTimeBar) target, false);
                return;
            }
            case 5: {
                ((ViewUpdater) target).update();
                return;
            }
            case 6: {
                CountdownFuture countdown = (CountdownFuture) target;
                // Each run consumes one count under the lock, so concurrent runs never share a
                // decrement. Exactly 0 finishes and below 0 fails. For example, remaining 2 needs
                // two runs to finish, and remaining 0 fails on the first run.
                synchronized (countdown.lock) {
                    if (countdown.done) return;
                    countdown.remaining--;
                    if (countdown.remaining > 0) return;
                    if (countdown.remaining < 0) {
                        countdown.fail(new IllegalStateException());
                    } else {
                        countdown.finish();
                    }
                    return;
                }
            }
            case 7: {
                CarouselAccess.refreshKeylineState((CarouselLayoutManager) target);
                return;
            }
            case 8: {
                ((Spider) target).destroy();
                return;
            }
            case 9: {
                SessionTimer timer = (SessionTimer) target;
                // Reset before any early return, so every exit below leaves Long.MAX_VALUE unless
                // schedule changes it.
                timer.nextExactAtMs = Long.MAX_VALUE;
                if (!timer.started) return;
                Activity activity = timer.activity;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // An invalid session or a check already in flight retries 5000 ms later instead of
                // verifying now.
                boolean shouldCheck = !timer.checker.isLoggedIn() || timer.expired;
                if (shouldCheck) {
                    long now = System.currentTimeMillis();
                    timer.schedule(now, now + 5000);
                    return;
                }
                long now = System.currentTimeMillis();
                long target = AuthManager.nextPollTime(now - 1001L, AppSettings.getTimeout(), timer.refTimeMs, AuthManager.getPlayIntervalMillis());
                // A target still in the future only reschedules; verification starts once the
                // target is at or before now.
                if (target > now) {
                    timer.schedule(now, target);
                    return;
                }
                // expired is set before the check, so a run during the pending check takes the 5000
                // ms retry branch. The current generation travels with the timer into the check.
                timer.expired = true;
                long generation = timer.generation;
                AuthManager.checkPlayPermission(activity, true, new OffsetWrapper(timer, generation, 1));
                return;
            }
            case 10: {
                ((HandlerThread) target).quit();
                return;
            }
            case 11: {
                ((Engine) target).stop();
                return;
            }
            case 12: {
                this.drainQueue();
                return;
            }
            case 13: {
                CallTask call = (CallTask) target;
                CallListener listener = call.listener;
                if (listener != null) {
                    listener.onClose();
                }
                call.close();
                return;
            }
            case 14: {
                ((ChannelController) target).dispatch();
                return;
            }
            case 15: {
                S0.SphericalGLSurfaceView pool = (S0.SphericalGLSurfaceView) target;
                Surface surface = pool.surface;
                // Every listener output is detached from the surface before texture and surface
                // are released. Both fields are nulled, so a second run only does null checks.
                if (surface != null) {
                    for (v0.ComponentListener listener : pool.videoSurfaceListeners) {
                        listener.player.setVideoOutputInternal(null);
                    }
                }
                if (pool.surfaceTexture != null) pool.surfaceTexture.release();
                if (surface != null) surface.release();
                pool.surfaceTexture = null;
                pool.surface = null;
                return;
            }
            case 16: {
                this.releaseTimer();
                return;
            }
            case 17: {
                SettlingTracker sheet = (SettlingTracker) target;
                // Cleared on entry, whichever branch follows.
                sheet.posted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) sheet.behavior;
                ViewDragHelper helper = SideSheetAccess.getViewDragHelper(behavior);
                // While the helper keeps settling, settleTo is called again with the same target
                // state. Otherwise the state becomes targetState only while it is 2 (settling).
                if (helper != null && helper.continueSettling(true)) {
                    sheet.settleTo(sheet.targetState);
                    return;
                }
                if (behavior.getState() == 2) {
                    SideSheetAccess.setStateInternal(behavior, sheet.targetState);
                }
                return;
            }
            case 18: {
                // Order: drop the database instance, save the current source, reset state, then
                // reload it only when the current entry is active, then clear and reload the
                // config. The save precedes reset and clear, so it records the source in effect
                // before the reload.
                AppDatabase.instance = null;
                Config.config.save(Source.current());
                WallLoader wallLoader = AppState.manager;
                wallLoader.reset();
                if (AppState.manager.current().isActive()) {
                    wallLoader.load(new LoadCallback(29));
                }
                ConfigLoader loader = Config.loader;
                loader.clear();
                loader.load(new LiveConfigCallback(2), false);
                return;
            }
            case 19: {
                ChainedCallback chained = (ChainedCallback) target;
                HomeActivity home = (HomeActivity) chained.owner;
                ((ProgressLayout) home.getBinding().progress.layout).hide();
                return;
            }
            case 20: {
                // Same sequence as kind 18; only the config reload reports to the settings
                // activity.
                SettingReloadTask reload = (SettingReloadTask) target;
                AppDatabase.instance = null;
                SettingActivity activity = reload.activity;
                Config.config.save(Source.current());
                WallLoader wallLoader = AppState.manager;
                wallLoader.reset();
                if (AppState.manager.current().isActive()) {
                    wallLoader.load(new LoadCallback(29));
                }
                ConfigLoader loader = Config.loader;
                loader.clear();
                loader.load(new SettingCallback(activity, 1), false);
                return;
            }
            case 21: {
                ((VodActivity) target).busy = false;
                return;
            }
            case 22: {
                ((IconDelegate) target).setIconState(true);
                return;
            }
            case 23: {
                DropdownDelegate dropdown = (DropdownDelegate) target;
                boolean popupShowing = dropdown.input.isPopupShowing();
                dropdown.setIconState(popupShowing);
                dropdown.popupShown = popupShowing;
                return;
            }
            case 24: {
                TextInputAccess.endLayout((TextInputLayout) target).requestLayout();
                return;
            }
            case 25: {
                q_2 pair = (q_2) target;
                ArrayList later = (ArrayList) pair.m;
                ItemDialog dialog = (ItemDialog) pair.k;
                // Moves the given items to the end of the list in their given order. For example,
                // [a,b,c,d] with [b,d] becomes [a,c,b,d]. Items not already present are appended.
                // An empty list skips the change notice.
                if (later.size() > 0) {
                    ItemAdapter adapter = dialog.adapter;
                    ArrayList items = (ArrayList) adapter.items;
                    items.removeAll(later);
                    items.addAll(later);
                    adapter.notifyChanged();
                }
                return;
            }
            case 26: {
                CastRequest request = (CastRequest) target;
                int index = request.index;
                CastActivity cast = (CastActivity) request.activity;
                cast.start(new IndexTask(index, 2, cast), false);
                return;
            }
            case 27: {
                VideoRequest request = (VideoRequest) target;
                int index = request.index;
                VideoActivity video = (VideoActivity) request.activity;
                video.start(new VideoCallback(video, index, 1), false);
                return;
            }
            case 28: {
                ((CustomSeekView) target).refresh();
                return;
            }
            default: {
                // Reached by every kind above 28 and by any negative kind.
                ((CustomTitleView) target).busy = false;
                return;
            }
        }
    }

    /**
     * Runs under the timer's monitor. Times are milliseconds on the nanoTime clock. Before the
     * deadline the same task is reposted for the rest: deadline 12000 with now 10000 reposts in
     * 2000 ms. A deadline of 0 always takes the reset path.
     */
    private void releaseTimer() {
        ServerTimer timer = (ServerTimer) target;
        synchronized (timer) {
            long delta = timer.deadline - System.nanoTime() / 1000000L;
            if (delta > 0) {
                App.post(timer.task, delta);
                return;
            }
            timer.count = 0;
            // Pending posts of the task are removed so it does not fire again after the reset.
            App.removeCallbacks(timer.task);
            boolean wasPaused = timer.paused;
            timer.paused = false;
            timer.deadline = 0L;
            timer.count = 0;
            timer.token = "";
            // The server is stopped and false reported only when the timer was paused before the
            // reset.
            if (wasPaused) {
                NanoHTTPD http = timer.server;
                if (http != null) http.stop();
                timer.server = null;
                timer.notifyState(false);
            }
        }
    }

    /**
     * Hands pending items to the dispatcher one at a time until the fence is empty. offer runs
     * outside the fence lock, so a new pending item set meanwhile is taken on the next pass. armed
     * is cleared under the same lock that found nothing, so an item set before that moment is not
     * left behind. Cancellation drops the pending item and ends the loop.
     */
    private void drainQueue() {
        Dispatcher dispatcher = (Dispatcher) target;
        while (true) {
            DispatchItem next = null;
            Fence fence = dispatcher.fence;
            synchronized (fence) {
                // If cancelled, drop the pending slot; otherwise take its payload
                boolean cancelled = fence.cancelled;
                if (cancelled) {
                    fence.pending = null;
                } else {
                    Object pending = fence.pending;
                    if (pending != null) {
                        fence.pending = null;
                        next = (DispatchItem) pending;
                    }
                }
                // Clear the fence bit only if we found no payload
                if (next == null) {
                    fence.armed = false;
                    return;
                }
            }
            dispatcher.offer(next);
        }
    }
}
