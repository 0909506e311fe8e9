package app.task;

import app.auth.AuthManager;
import app.callback.LoadCallback;

import com.tornerix.android.tv.bean.ConfigBean;

/**
 * Loader of the live config held in AppState.instance: clear drops the loaded lists, load reads
 * the user's live URL, or the session's when none is set.
 */
public class ConfigLoader {

    public void clear() {
        AppState.instance.clear();
    }

    public void load(LoadCallback callback, boolean cached) {
        String url = Config.userConfigUrl(1);
        if (url.isEmpty()) {
            url = Config.selectUrl(1, AuthManager.getDeviceState().getConfig());
        }
        ChannelGroup.load(ConfigBean.create(url, 1), callback);
    }
}
