/*
 * Handles a pick in the repository list. It first saves the repository itself as a ConfigBean
 * entry with its text, named after the given name or the repository address. It then shows
 * progress and loads the picked entry's url through ConfigLoader.loadRepository, passing that
 * entry's name as the new name.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.tornerix.android.tv.bean.ConfigBean;

import app.live.callback.HistoryHelper;
import app.task.UrlItem;
import app.callback.LoadCallback;

public final class RepoItemClickListener implements DialogInterface.OnClickListener {

    public final RepoConfig result;
    public final String name;
    public final int type;
    public final Activity activity;
    public final boolean lock;
    public final int attempt;
    public final LoadCallback callback;

    public RepoItemClickListener(int type, int attempt, LoadCallback callback, Activity activity, RepoConfig result, String name, boolean lock) {
        this.result = result;
        this.name = name;
        this.type = type;
        this.activity = activity;
        this.lock = lock;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RepoConfig repoConfig = this.result;
        // which indexes the same list whose names filled the chooser, in the same order.
        UrlItem selectedItem = (UrlItem) repoConfig.items.get(which);
        StringBuilder nameBuilder = new StringBuilder("仓库 · ");
        String configName = this.name;
        // A null or empty name falls back to the repository address, e.g. name "abc" saves the entry
        // as "仓库 · abc".
        String shownName = configName == null || configName.isEmpty() ? repoConfig.url : configName;
        String finalName = nameBuilder.append(shownName).toString();
        ConfigBean.create(repoConfig.url, finalName, this.type).data(repoConfig.text).save();
        HistoryHelper.showProgress(this.activity);
        // attempt grows by one for each nested repository step; for example, a list shown at
        // attempt 0 loads its entry with attempt 1.
        ConfigLoader.loadRepository(this.activity, selectedItem.url, selectedItem.name, this.type, this.lock, this.attempt + 1, this.callback);
    }
}
