/*
 * Posted by LoadConfigTask with the fetched RepoConfig, it either applies the config or asks the
 * user to pick a repository entry. With no item list, it installs a new ConfigBean on the VOD
 * config (type 0) or on AppState.instance (other types). It then parses result.text through
 * App.execute, with a ConfigCallback holding the previous config to fall back on. With an item
 * list, it hides progress and shows a chooser; a pick continues through RepoItemClickListener,
 * while the negative button or a cancel ends through ConfigLoader.finishWithError.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;

import java.util.List;

import alert.AlertBuilder;
import app.live.callback.HistoryHelper;
import compat.DialogParams;
import app.task.AppState;
import app.task.ChannelGroup;
import app.task.Config;
import app.task.VodConfig;
import app.task.UrlItem;
import app.player.DispatchRunnable;
import app.callback.LoadCallback;

public final class ConfigLoadedTask implements Runnable {

    public final Activity activity;
    public final LoadCallback callback;
    public final RepoConfig result;
    public final String name;
    public final int type;
    public final boolean lock;
    public final int attempt;

    public ConfigLoadedTask(int type, int attempt, LoadCallback callback, Activity activity, RepoConfig result, String name, boolean lock) {
        this.activity = activity;
        this.callback = callback;
        this.result = result;
        this.name = name;
        this.type = type;
        this.lock = lock;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        // If the activity is finishing or destroyed, the task ends with an error instead of
        // touching it or showing a dialog on it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            ConfigLoader.finishWithError(callback, "配置操作已结束");
            return;
        }
        // Null items means the result is a single config, not a repository list.
        if (result.items == null) {
            ConfigBean currentConfig;
            VodConfig config = Config.config;
            if (type == 0) {
                // The current config is captured before clear() so ConfigCallback can restore it
                // if parsing fails.
                currentConfig = config.config;
            } else {
                currentConfig = AppState.instance.getConfig();
            }
            String configName = name == null ? "" : name;
            ConfigBean newConfig = ConfigBean.create(result.url, configName, type);
            ConfigCallback configCallback = new ConfigCallback(callback, type, lock, result, currentConfig);
            if (type == 0) {
                config.clear();
                config.config = newConfig;
                App.execute(new DispatchRunnable(config, result.text, configCallback, 2));
            } else {
                ChannelGroup channelGroup = AppState.instance;
                channelGroup.clear();
                channelGroup.setConfig(newConfig);
                App.execute(new DispatchRunnable(channelGroup, result.text, configCallback, 1));
            }
        } else {
            HistoryHelper.hideProgress();
            List<UrlItem> items = result.items;
            // The names keep the order of the items, so the index passed to RepoItemClickListener
            // maps back to the same UrlItem.
            String[] itemNames = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                itemNames[i] = items.get(i).name;
            }
            AlertBuilder builder = new AlertBuilder(activity).title("仓库线路列表");
            RepoItemClickListener itemClickListener = new RepoItemClickListener(type, attempt, callback, activity, result, name, lock);
            DialogParams alertParams = builder.params;
            alertParams.items = itemNames;
            alertParams.itemListener = itemClickListener;
            builder.negative(new CancelClickListener(callback, 1));
            builder.params.cancelListener = new CancelListener(callback, 1);
            builder.show();
        }
    }
}
