package jobs;

import android.app.Activity;

import app.auth.AuthManager;
import app.callback.LoadCallback;
import app.task.Config;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;

/**
 * Restores the server's default config of one type (0 vod, 1 live): the user's address is
 * dropped and the default is loaded with lock set, so an empty user address is kept on success.
 */
public final class TypeLoadTask implements Runnable {

    public final int type;
    public final LoadCallback callback;
    public final Activity activity;

    public TypeLoadTask(int type, LoadCallback callback, Activity activity) {
        this.type = type;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url = Config.selectUrl(this.type, AuthManager.getDeviceState().getConfig()).trim();
        if (url.isEmpty()) {
            App.post(() -> ConfigLoader.finishWithError(this.callback, "\u670d\u52a1\u5668\u672a\u914d\u7f6e\u9ed8\u8ba4\u5730\u5740"));
            return;
        }
        ConfigLoader.loadRepository(this.activity, url, "", this.type, true, 0, this.callback);
    }
}
