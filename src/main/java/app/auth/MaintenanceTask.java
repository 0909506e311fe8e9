/*
 * Runnable whose mode picks one app-wide job. The jobs are: starting a session check or resuming
 * monitoring, refreshing discovery with a deadline, refreshing events, posting error events,
 * stopping stream resolvers, exiting the process, releasing the app holder, and clearing the
 * package data with a shell command. Modes 0 and 1 read and write static flags on AuthManager and
 * AuthApi that other code also uses.
 */
package app.auth;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.SettingCustomActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import event.Events;
import app.event.ErrorEvent;
import task.TaskCallback;
import ui.UiUtil;

public final class MaintenanceTask implements Runnable {
    public final int mode;

    public MaintenanceTask(int mode) {
        this.mode = mode;
    }

    private final void noOp() {
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 acts only once listening and while no check is running. pendingWatch is set
                // before requestSessionToken, so a repeated run starts no second check.
                if (AuthManager.listening && !AuthManager.pendingWatch) {
                    // With no account, or with a device binding pending, monitoring resumes
                    // instead of a check starting.
                    if (AuthManager.hasAccount() && !AuthManager.isDeviceBindingPending()) {
                        AuthManager.pendingWatch = true;
                        AuthManager.requestSessionToken(new TaskCallback(21));
                    } else {
                        AuthManager.resumeMonitoring();
                    }
                }
                return;
            case 1:
                // Mode 1 refreshes discovery with an 8-second deadline. refreshNotified is cleared under the lock
                // whether the refresh returns or throws, and a throwable is rethrown.
                try {
                    AuthApi.refreshDiscovery(0L, System.nanoTime() + TimeUnit.SECONDS.toNanos(8L), false);
                } catch (Throwable error) {
                    synchronized (AuthApi.lock) {
                        AuthApi.refreshNotified = false;
                    }
                    throw error;
                }
                // The success path clears the flag under the same lock and returns from inside the
                // synchronized block.
                synchronized (AuthApi.lock) {
                    AuthApi.refreshNotified = false;
                    return;
                }
            case 2:
                Events.refresh();
                return;
            case 3:
                // Mode 3 does nothing.
                break;
            case 4:
                // Modes 4 and 5 differ only in the first ErrorEvent argument, 3 versus 4.
                EventBus.getDefault().post(new ErrorEvent(3, 0, -1, -1));
                break;
            case 5:
                EventBus.getDefault().post(new ErrorEvent(4, 0, -1, -1));
                return;
            case 6:
                StreamSource.resolvers.stopAll();
                return;
            case 7:
                // Ends the process at once, so the return below is not reached.
                System.exit(0);
                return;
            case 8:
                // Modes 8, 9 and 10 all perform the same release of the app holder.
                UiUtil.release(App.instance.holder);
                return;
            case 9:
                UiUtil.release(App.instance.holder);
                return;
            case 10:
                UiUtil.release(App.instance.holder);
                return;
            default:
                // Any mode not listed, negatives included, runs pm clear on this package and
                // blocks until the command ends. Failures are ignored.
                int i = SettingCustomActivity.requestCode;
                String cmd = "pm clear " + App.instance.getPackageName();
                try {
                    Runtime.getRuntime().exec(cmd).waitFor();
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
