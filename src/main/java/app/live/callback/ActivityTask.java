package app.live.callback;

import app.auth.AuthManager;

import com.tornerix.android.tv.ui.activity.LoginActivity;

/**
 * Runs on the main thread for a LoginActivity. Kind 0 refreshes the page on resume; kind 3 ends a
 * logout.
 */
public final class ActivityTask implements Runnable {

    public final int kind;
    public final LoginActivity activity;

    public ActivityTask(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity page = this.activity;
        if (!LoginActivity.isPageAlive(page)) return;
        switch (this.kind) {
            case 3: {
                page.setLogoutEnabled(false);
                page.updateViews(AuthManager.getStoredUser());
                LoginActivity.focusFirstButton(page);
                return;
            }
            default: {
                // A paused page refreshes on its next resume instead.
                if (!page.resumed) return;
                page.updateViews(AuthManager.getStoredUser());
                return;
            }
        }
    }
}
