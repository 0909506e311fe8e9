package app.live.callback;

import com.tornerix.android.tv.ui.activity.SettingActivity;

/**
 * A reload of the sources asked for by the settings screen (DispatchTask kind 20 reads the
 * screen to report the config reload to).
 */
public final class SettingReloadTask {

    public final SettingActivity activity;

    public SettingReloadTask(SettingActivity activity) {
        this.activity = activity;
    }
}
