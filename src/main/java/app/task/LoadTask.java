/*
 * Runs one deferred action chosen by kind. Kind 0 reads playlist text for a ConfigBean's URL
 * through ConfigCodec.read, rejects JSON-like text, can save the bean as a type 1 record, and then
 * loads the text into a ChannelGroup. Kind 1 and every other kind start playback of a Vod item,
 * either on a VideoActivity or through a VideoCallback's activity.
 */
package app.task;

import app.callback.LoadCallback;
import codec.ConfigCodec;
import app.live.callback.VideoCallback;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.bean.VodItem;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.VideoActivity;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind}.
 */
public final class LoadTask implements Runnable {

    public final int kind;
    /**
     * Owner, item and extra change type with kind: ChannelGroup, ConfigBean and LoadCallback for
     * kind 0; otherwise the playback target, Vod and VodItem.
     */
    public final Object owner;
    public final Object item;
    public final Object extra;
    /**
     * For kind 0 it decides whether the config is saved to the database; for playback it is passed
     * straight to play.
     */
    public final boolean flag;

    public LoadTask(Object owner, Object item, Object extra, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LoadCallback callback = (LoadCallback) this.extra;
                try {
                    String playlist = ConfigCodec.read(((ConfigBean) this.item).getUrl());
                    if (!Config.isPlaylistText(playlist)) {
                        // Thrown so that rejected text takes the same reporting path as any other
                        // failure in this block, and the group is never cleared for it.
                        throw new IllegalArgumentException("Unsupported external playlist");
                    }
                    ConfigBean externalConfig = (ConfigBean) this.item;
                    if (this.flag) {
                        // Looks up a record with this URL and type 1. An existing record is
                        // retyped and renamed before update; otherwise a new record is inserted.
                        ConfigBean existing = AppDatabase.get().getConfigDao().find(((ConfigBean) this.item).getUrl(), 1);
                        externalConfig = existing == null
                                ? ConfigBean.create(1)
                                        .url(((ConfigBean) this.item).getUrl())
                                        .name("external-playlist-v1")
                                        .insert()
                                : existing.type(1).name("external-playlist-v1").update();
                    }
                    ((ChannelGroup) this.owner).clear();
                    ((ChannelGroup) this.owner).setConfig(externalConfig);
                    ((ChannelGroup) this.owner).parse(callback, playlist);
                    return;
                } catch (Throwable t) {
                    // reported below
                }
                // Any Throwable from reading, checking, saving or parsing ends up here and is
                // reported through BackupTask kind 1; with a null callback the failure produces no
                // report.
                if (callback != null) {
                    App.post(new BackupTask(callback, 1));
                }
                return;
            case 1:
                ((VideoActivity) this.owner).play((Vod) this.item, (VodItem) this.extra, this.flag);
                return;
            default:
                ((VideoCallback) this.owner).activity.play((Vod) this.item, (VodItem) this.extra, this.flag);
                return;
        }
    }

}
