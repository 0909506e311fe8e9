package app.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.Site;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUtil;
import app.callback.LoadCallback;
import app.player.DispatchRunnable;

import codec.ConfigCodec;

/**
 * The live config in effect (AppState.instance): its bean, the text it loaded (source), the live
 * sources read from it and the one selected. loaded turns true once a load has finished.
 */
public final class ChannelGroup {
    public ConfigBean config;
    public String source = "";
    public final List<Site> sites = new ArrayList<>();
    public Site current;
    public boolean loaded;

    // Makes bean the live config in effect and loads it in the background: its text is read
    // (http(s), file or assets) and handed to DispatchRunnable kind 1.
    public static void load(ConfigBean bean, LoadCallback callback) {
        ChannelGroup group = AppState.instance;
        group.clear();
        group.setConfig(bean);
        App.execute(() -> {
            try {
                new DispatchRunnable(group, ConfigCodec.read(bean.getUrl()), callback, 1).run();
            } catch (Exception e) {
                App.post(new BackupTask(callback, 0));
            }
        });
    }

    // DispatchRunnable kind 1: the text of a live config.
    public void load(LoadCallback callback, String text) {
        parse(callback, text);
    }

    // Reads the "lives" list of a JSON config; any other text (M3U or name,url lines) is kept as
    // the channel list in source and is the one site, named after the config. The HSJC site is
    // merged in again once the list is in place.
    public void parse(LoadCallback callback, String text) {
        List<Site> parsed = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseString(text);
            // A config that answers with a message reports it as the error.
            if (root.isJsonObject() && ((JsonObject) root).has("msg")) {
                App.post(new MessageTask(callback, (JsonObject) root, 1));
                return;
            }
            JsonArray lives = root.isJsonObject() && ((JsonObject) root).has("lives") ? ((JsonObject) root).getAsJsonArray("lives") : new JsonArray();
            for (JsonElement element : lives) {
                Site site = Site.objectFrom(element);
                if (site != null && !site.isEmpty()) parsed.add(site);
            }
        } catch (RuntimeException ignored) {
            // Not JSON: the text itself is the channel list, kept in source.
            Site site = Site.forKey(getConfig().getUrl());
            site.name = getConfig().getName().isEmpty() ? site.key : getConfig().getName();
            ApiUtil.parseText(site, text);
            parsed.add(site);
        }
        synchronized (this) {
            this.source = text;
            this.sites.clear();
            this.sites.addAll(parsed);
            this.current = parsed.isEmpty() ? null : parsed.get(0);
            this.loaded = true;
        }
        App.post(new StartTask(this, 1));
        App.post(callback::onSuccess);
    }

    public synchronized void clear() {
        this.source = "";
        this.sites.clear();
        this.current = null;
        this.loaded = false;
    }

    public ConfigBean getConfig() {
        return this.config == null ? ConfigBean.create(1) : this.config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public List<Site> getSites() {
        return this.sites;
    }

    public Site getCurrent() {
        return this.current == null ? new Site() : this.current;
    }

    public Site getSite() {
        return getCurrent();
    }

    public void setCurrent(Site site, boolean save) {
        this.current = site;
    }
}
