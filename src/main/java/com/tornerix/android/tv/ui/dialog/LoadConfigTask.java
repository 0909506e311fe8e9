/*
 * Background step that resolves the address against the given repository domains through
 * ConfigLoader.resolveShortName, then posts a ConfigLoadedTask with the result. On any exception
 * it clears ConfigLoader.loading and posts an ErrorTask for the callback.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;

import com.tornerix.android.tv.App;

import app.task.ErrorTask;
import app.callback.LoadCallback;

public final class LoadConfigTask implements Runnable {

    public final String url;
    public final String repoDomains;
    public final int type;
    public final Activity activity;
    public final LoadCallback callback;
    public final String title;
    public final boolean lock;
    public final int attempt;

    public LoadConfigTask(String url, String repoDomains, int type, Activity activity, LoadCallback callback, String title, boolean lock, int attempt) {
        this.url = url;
        this.repoDomains = repoDomains;
        this.type = type;
        this.activity = activity;
        this.callback = callback;
        this.title = title;
        this.lock = lock;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        try {
            RepoConfig config = ConfigLoader.resolveShortName(this.type, this.url, this.repoDomains);
            App.post(new ConfigLoadedTask(this.type, this.attempt, this.callback, this.activity, config, this.title, this.lock));
        } catch (Exception e) {
            // Cleared here because no ConfigCallback will run to clear it after a failure.
            ConfigLoader.loading = false;
            App.post(new ErrorTask(this.callback, e, 7));
        }
    }
}
