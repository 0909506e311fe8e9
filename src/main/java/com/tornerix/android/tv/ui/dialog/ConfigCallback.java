/*
 * Wraps a LoadCallback for one configuration load. It forwards messages unchanged. On success it
 * stores the chosen address under a per-type key, clears ConfigLoader.loading and notifies the
 * wrapped callback. On error with a usable previous config, it reloads that config through
 * VodConfig for type 0 or ChannelGroup for other types, using a ChainedCallback. With no previous
 * config the error goes to ConfigLoader.reportError.
 */
package com.tornerix.android.tv.ui.dialog;

import com.tornerix.android.tv.bean.ConfigBean;

import app.task.ChannelGroup;
import app.task.VodConfig;
import app.callback.LoadCallback;
import app.auth.ChainedCallback;

public final class ConfigCallback extends LoadCallback {

    public final LoadCallback callback;
    public final int type;
    public final boolean lock;
    public final RepoConfig result;
    public final ConfigBean config;

    public ConfigCallback(LoadCallback callback, int type, boolean lock, RepoConfig result, ConfigBean config) {
        super(29);
        this.callback = callback;
        this.type = type;
        this.lock = lock;
        this.result = result;
        this.config = config;
    }

    @Override
    public void onError(String msg) {
        ChainedCallback chainedCallback = new ChainedCallback(5, this, msg, false);
        // A null or empty previous config leaves nothing to fall back to.
        if (config == null || config.isEmpty()) {
            ConfigLoader.reportError(callback, msg);
        } else if (type == 0) {
            VodConfig.loadNew(config, chainedCallback);
        } else {
            ChannelGroup.load(config, chainedCallback);
        }
    }

    @Override
    public void onSuccess() {
        // When lock is true the value is empty, otherwise result.url. The key depends on type,
        // e.g. type 1 gives user_config_url_1.
        String configName = lock ? "" : result.url;
        com.github.catvod.utils.b_2.s(configName, "user_config_url_" + type);
        ConfigLoader.loading = false;
        callback.onSuccess();
    }

    @Override
    public void onMessage(String msg) {
        callback.onMessage(msg);
    }
}
