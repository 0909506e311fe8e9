/*
 * Runs a deferred vod configuration step on the given VodConfig. Kind 0 parses the stored JSON
 * when that JSON is present and cached; in every other case both kinds call load, and the callback
 * receives the outcome.
 */
package app.task;

import android.text.TextUtils;

import app.callback.LoadCallback;

import com.google.gson.JsonObject;

public final class ConfigTask implements Runnable {

    public final int kind;
    public final VodConfig vodConfig;
    public final LoadCallback callback;

    public ConfigTask(VodConfig vodConfig, LoadCallback callback, int kind) {
        this.kind = kind;
        this.vodConfig = vodConfig;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Uses the cached json when available, otherwise loads it again
                if (TextUtils.isEmpty(this.vodConfig.config.getJson()) || !this.vodConfig.config.isCached()) {
                    this.vodConfig.load(this.callback);
                } else {
                    JsonObject object = com.github.catvod.utils.b_2.r(this.vodConfig.config.getJson()).getAsJsonObject();
                    this.vodConfig.parse(object, this.callback);
                }
                return;
            default:
                this.vodConfig.load(this.callback);
                return;
        }
    }

}
