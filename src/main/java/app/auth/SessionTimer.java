package app.auth;

import android.app.Activity;

import com.tornerix.android.tv.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.SessionRevokedEvent;
import app.settings.AppSettings;
import app.tasks.DispatchTask;

public final class SessionTimer {
    public final Activity activity;
    public final SessionCheck checker;
    public final StatusCallback callback;
    public boolean started;
    public long generation;
    public long nextExactAtMs = Long.MAX_VALUE;
    public boolean expired;
    public long refTimeMs;
    public final DispatchTask timeout = new DispatchTask(this, 9);

    public SessionTimer(Activity activity, SessionCheck checker, StatusCallback callback) {
        this.activity = activity;
        this.checker = checker;
        this.callback = callback;
    }

    public final void schedule(long nowMs, long deadlineMs) {
        if (!started) return;
        if (nextExactAtMs <= deadlineMs) return;

        nextExactAtMs = deadlineMs;
        long delay = Math.max(0, deadlineMs - nowMs);
        App.postDelayed(timeout, delay);
    }

    public final void start() {
        if (!started) {
            started = true;
            generation++;
            EventBus.getDefault().register(this);
        }
        long now = System.currentTimeMillis();
        long deadline = AuthManager.nextPollTime(now, AppSettings.getTimeout(), refTimeMs, AuthManager.getPlayIntervalMillis());
        schedule(now, deadline);
    }

    public final void stop() {
        if (started) {
            EventBus.getDefault().unregister(this);
        }
        started = false;
        generation++;
        expired = false;
        nextExactAtMs = Long.MAX_VALUE;
        App.removeCallbacks(timeout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionRevoked(SessionRevokedEvent event) {
        if (!started) return;
        if (AuthManager.hasAccount()) return;

        stop();

        Activity a = activity;
        if (a.isFinishing() || a.isDestroyed()) return;

        PlayAuthResult r = new PlayAuthResult(3, event.message, 0);
        callback.onStatus(r);
    }
}
