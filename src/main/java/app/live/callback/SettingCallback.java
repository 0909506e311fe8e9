package app.live.callback;

import app.callback.LoadCallback;

import com.tornerix.android.tv.ui.activity.SettingActivity;

/**
 * Result of a config reload started from the settings screen: the loading indicator goes, and
 * messages and errors are shown while the screen is alive.
 */
public final class SettingCallback extends LoadCallback {

    public final SettingActivity activity;

    public SettingCallback(SettingActivity activity, int kind) {
        super(kind);
        this.activity = activity;
    }

    private boolean isAlive() {
        return !this.activity.isFinishing() && !this.activity.isDestroyed();
    }

    @Override
    public void onSuccess() {
        HistoryHelper.dismissLoading();
    }

    @Override
    public void onError(String msg) {
        HistoryHelper.dismissLoading();
        if (isAlive()) HistoryHelper.show(msg);
    }

    @Override
    public void onMessage(String msg) {
        if (isAlive()) HistoryHelper.show(msg);
    }
}
