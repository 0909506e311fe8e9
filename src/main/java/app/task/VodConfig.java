package app.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.bean.Source;
import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.callback.LoadCallback;
import codec.ConfigCodec;


/**
 * The VOD config in effect (Config.config): its bean, the sites read from its JSON and the source
 * picked last. load fetches the bean's URL and parses the answer; the callback hears the outcome
 * on the main thread.
 */
public final class VodConfig {
    public ConfigBean config;
    public final List<Site> sites = new ArrayList<>();
    public final List<ParseSource> parses = new ArrayList<>();
    // The parse used when a result names none: the first of the config's parses.
    public ParseSource parse;
    public Source source;

    public static String getCurrentUrl() {
        ConfigBean bean = Config.config.config;
        return bean == null || bean.url == null ? "" : bean.url;
    }

    // Makes bean the config in effect and loads it.
    public static void loadNew(ConfigBean bean, LoadCallback callback) {
        VodConfig vodConfig = Config.config;
        vodConfig.clear();
        vodConfig.config = bean;
        vodConfig.load(callback, false);
    }

    public void clear() {
        this.sites.clear();
        this.parses.clear();
        this.parse = null;
        this.source = null;
    }

    // Starts over with the same bean.
    public void init() {
        clear();
    }

    // The site with this key; an unknown key gives an empty Site.
    public Site getSite(String key) {
        int index = this.sites.indexOf(Site.forKey(key));
        return index == -1 ? new Site() : this.sites.get(index);
    }

    // The site the home grid shows: the one picked last (kept as the row's home), else the first.
    public Site getHome() {
        Site home = getSite(this.config == null ? "" : this.config.home);
        return home.isEmpty() && !this.sites.isEmpty() ? this.sites.get(0) : home;
    }

    public void setHome(Site site) {
        this.config.home = site.getKey();
        this.config.update();
    }

    // The spider settings of the site with this key; an unknown key gives an empty SiteSpider.
    public SiteSpider getSpider(String key) {
        int index = this.sites.indexOf(Site.forKey(key));
        return index == -1 ? new SiteSpider() : App.instance.gson.fromJson(App.instance.gson.toJsonTree(this.sites.get(index)), SiteSpider.class);
    }

    public List<ParseSource> getParses() {
        return this.parses;
    }

    // Parses of the given type that accept flag; a parse without a flag list accepts every flag.
    public ArrayList<ParseSource> getParsesByType(int type, String flag) {
        ArrayList<ParseSource> result = new ArrayList<>();
        for (ParseSource parse : this.parses) {
            List<String> flags = parse.getOptions() == null ? null : parse.getOptions().flag;
            if (parse.getType() == type && (flags == null || flags.isEmpty() || flags.contains(flag))) result.add(parse);
        }
        return result;
    }

    public void save(Source source) {
        this.source = source;
    }

    // In the background: the cached json when cache is set and the bean keeps one (ConfigTask kind 0), else fetched.
    public void load(LoadCallback callback, boolean cache) {
        App.execute(new ConfigTask(this, callback, cache ? 0 : 1));
    }

    // Runs in the background: fetches the bean's URL (http(s), file or assets) and parses the answer.
    public void load(LoadCallback callback) {
        ConfigBean bean = this.config;
        String url = bean == null || bean.url == null ? "" : bean.url;
        try {
            parse(JsonParser.parseString(ConfigCodec.read(url)).getAsJsonObject(), callback);
        } catch (Exception e) {
            App.post(new BackupTask(callback, 6));
        }
    }

    public void parse(JsonObject object, LoadCallback callback) {
        // A config that answers with a message reports it as the error.
        if (object.has("msg")) {
            App.post(new MessageTask(callback, object, 0));
            return;
        }
        List<Site> parsed = new ArrayList<>();
        JsonArray array = object.has("sites") && object.get("sites").isJsonArray() ? object.getAsJsonArray("sites") : new JsonArray();
        for (JsonElement element : array) {
            Site site = Site.objectFrom(element);
            if (site != null && !site.isEmpty()) parsed.add(site);
        }
        List<ParseSource> parsedParses = new ArrayList<>();
        JsonArray parseArray = object.has("parses") && object.get("parses").isJsonArray() ? object.getAsJsonArray("parses") : new JsonArray();
        for (JsonElement element : parseArray) {
            ParseSource parse = App.instance.gson.fromJson(element, ParseSource.class);
            if (parse != null && !parse.isEmpty()) parsedParses.add(parse);
        }
        synchronized (this) {
            this.sites.clear();
            this.sites.addAll(parsed);
            this.parses.clear();
            this.parses.addAll(parsedParses);
            this.parse = parsedParses.isEmpty() ? null : parsedParses.get(0);
        }
        // The loaded config is kept as a Config row, as the live playlist is: the row of the same
        // url gets the new time (and name, when one is given), else a row is added.
        ConfigBean saved = this.config == null ? null : AppDatabase.get().getConfigDao().find(this.config.getUrl(), 0);
        if (saved != null) this.config = saved.name(this.config.getName().isEmpty() ? saved.getName() : this.config.getName()).update();
        else if (this.config != null) this.config.insert();
        App.post(callback::onSuccess);
    }
}
