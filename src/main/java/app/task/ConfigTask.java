package app.task;

import android.text.TextUtils;

import app.callback.LoadCallback;

import com.google.gson.JsonObject;

public final class ConfigTask implements Runnable {

    public final int kind;
    public final VodConfig resolver;
    public final LoadCallback callback;

    public ConfigTask(VodConfig resolver, LoadCallback callback, int kind) {
        this.kind = kind;
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind 0 parses the stored json only when it is non-empty and marked cached, and otherwise
        // reloads. Other kinds always reload.
        switch (kind) {
            case 0:
                // Uses the cached json when available, otherwise loads it again
                if (TextUtils.isEmpty(this.resolver.config.getJson()) || !this.resolver.config.isCached()) {
                    this.resolver.load(this.callback);
                } else {
                    VodConfig resolver = this.resolver;
                    // Malformed stored json throws here instead of falling back to load.
                    JsonObject object = com.github.catvod.utils.b_2.r(resolver.config.getJson()).getAsJsonObject();
                    resolver.parse(object, this.callback);
                }
                return;
            default:
                this.resolver.load(this.callback);
                return;
        }
    }

}
