/*
 * Dialog button handler that starts loading a chosen configuration. While ConfigLoader.loading is
 * set, it rejects the click with an error; otherwise it sets the flag, shows progress and runs a
 * TypeLoadTask for the config's type.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.tornerix.android.tv.bean.ConfigBean;

import app.live.callback.HistoryHelper;
import jobs.TypeLoadTask;
import app.callback.LoadCallback;
import com.tornerix.android.tv.App;

public final class LoadConfigClickListener implements DialogInterface.OnClickListener {

    public final ConfigBean config;
    public final LoadCallback callback;
    public final Activity activity;

    public LoadConfigClickListener(Activity activity, ConfigBean config, LoadCallback callback) {
        this.activity = activity;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int configType = config.getType();
        if (ConfigLoader.loading) {
            callback.onError("配置正在加载，请稍后再试");
        } else {
            // The flag is set before the task is queued, so a second click in between is rejected.
            ConfigLoader.loading = true;
            HistoryHelper.showProgress(activity);
            App.execute(new TypeLoadTask(configType, callback, activity));
        }
    }
}
