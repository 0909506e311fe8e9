/*
 * Resolves a play URL through the ParseSource held in site and reports the outcome as PageListener
 * callbacks. dispatchByType picks a strategy from the site's type: a web page load, a JSON HTTP
 * endpoint, a parser class called by reflection through a DexClassLoader, or a fan-out over many
 * parses. Results pass through dispatchResult or loadJsonSite to onParseSuccess, and failures go
 * to onParseError. Both of those post a task through App.post. The pools and the pending page
 * loaders belong to this object, and release() tears them down, leaving the pools and listener
 * null.
 */
package app.resolve;

import app.auth.BackgroundTask;
import app.core.LoaderRegistry;
import app.core.StateHolder;
import app.net.QrCodeEncoder;
import app.listener.PageListener;
import app.server.Server;
import app.task.Config;
import app.tasks.CallbackTask;
import app.text.StringUtil;
import app.web.PageLoader;
import app.youtube.parser.MediaParser;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Result;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dalvik.system.DexClassLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;

import org.json.JSONObject;

public final class SourceLoader implements PageListener {

    /**
     * Must be set before dispatchByType, dispatchResult or loadJsonSite run, because they read it
     * without a null check.
     */
    public ParseSource site;
    public ExecutorService fixedPool;
    public ExecutorService cachedPool;
    public final ArrayList<PageLoader> pending;
    public PageListener listener;

    public SourceLoader(final PageListener listener) {
        // Two fixed threads cap how many timed LoaderTask dispatches run at once. The cached pool
        // grows as needed for the per-parse fan-out of type 4.
        this.fixedPool = Executors.newFixedThreadPool(2);
        this.cachedPool = Executors.newCachedThreadPool();
        this.pending = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public final void onParseSuccess(final String url, final String title, final Map headers) {
        // Forwards the URL, title and headers in a BackgroundTask of kind 4 posted through
        // App.post. This method does not call listener itself.
        App.post(new BackgroundTask(this, headers, url, title, 4));
    }

    public final void dispatchResult(final Result content) {
        // The site's option value is stamped on the result first, even when the result is then
        // rejected for an empty URL.
        content.setParseValue(this.site.getOptions().getValue());
        // An empty URL counts as a parse failure. The isEmpty() call assumes getUrl() is non-null.
        if (content.getUrl().isEmpty()) {
            this.onParseError();
            return;
        }
        // For parse type 1, the URL is not reported directly. It is encoded with
        // QrCodeEncoder.encode and loaded in a WebParseTask with empty key, name and extra.
        if (content.getParseType() == 1) {
            final Map<String, String> headers = content.getHeaders();
            final String playUrl = QrCodeEncoder.encode(content.getUrl());
            App.post(new WebParseTask(this, "", "", headers, playUrl, ""));
            return;
        }
        final Map<String, String> headers2 = content.getHeaders();
        this.onParseSuccess(content.getUrl(), content.getTitle(), headers2);
    }

    @Override
    public final void onParseError() {
        // Failure is reported by posting a CallbackTask of kind 13, not by calling listener on
        // this thread.
        App.post(new CallbackTask(this, 13));
    }

    /**
     * Runs on a pool thread when reached through LoaderTask, and it can block: type 1 waits on the
     * network and type 4 on a latch. A type outside 0 to 4 does nothing, so no callback fires.
     */
    public final void dispatchByType(final String key, final String url, final String flag) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException, IOException {
        switch (this.site.getType()) {
            case 0: {
                final Map<String, String> headers = this.site.getHeaders();
                final String sourceName = this.site.getName();
                // The given url is appended to the site's base URL with no separator, so the base
                // must end exactly where url should begin.
                final String playUrl = this.site.getUrl() + url;
                final String extra = this.site.getExtra();
                App.post(new WebParseTask(this, key, sourceName, headers, playUrl, extra));
                break;
            }
            case 1: {
                // Passing true makes a short or empty result report onParseError instead of being
                // dropped.
                this.loadJsonSite(this.site, url, true);
                break;
            }
            case 2: {
                final List<?> parses = Config.config.getParses();
                final LinkedHashMap<String, Object> parsers = new LinkedHashMap<>();
                final Iterator<?> iterator = parses.iterator();
                while (iterator.hasNext()) {
                    final ParseSource parse = (ParseSource)iterator.next();
                    // Only parses of type 1 go to the JSON parser class, keyed by name. If a name
                    // repeats, its value is replaced but the key keeps its first position in the
                    // LinkedHashMap.
                    if (parse.getType() == 1) {
                        parsers.put(parse.getName(), parse.getJsonValue());
                    }
                }
                final MediaParser holder = LoaderRegistry.loader;
                final String suffix = this.site.getUrl();
                final StateHolder dexLoader = (StateHolder)holder.primary;
                // The class name is built from the site's URL: for example, a URL of Foo loads
                // com.github.catvod.parser.JsonFoo. Its static parse(LinkedHashMap, String) is
                // invoked with a null receiver, and its result is cast to JSONObject. The
                // DexClassLoader comes from the map in the registry's StateHolder. A missing entry
                // gives null and a NullPointerException, which LoaderTask turns into onParseError.
                final JSONObject json = (JSONObject)((DexClassLoader)((ConcurrentHashMap)dexLoader.primary).get(com.github.catvod.utils.d_2.d((String)dexLoader.quaternary))).loadClass("com.github.catvod.parser.Json" + suffix).getMethod("parse", LinkedHashMap.class, String.class).invoke(null, parsers, url);
                this.dispatchResult(Result.fromJson(json));
                break;
            }
            case 3: {
                final List<?> parses = Config.config.getParses();
                final LinkedHashMap<String, Object> parsers = new LinkedHashMap<>();
                final Iterator<?> iterator = parses.iterator();
                while (iterator.hasNext()) {
                    final ParseSource parse = (ParseSource)iterator.next();
                    // Unlike type 2, every parse is included here, each mapped to its mix value.
                    parsers.put(parse.getName(), parse.getMixValue());
                }
                final MediaParser holder = LoaderRegistry.loader;
                final String mixSuffix = this.site.getUrl();
                final String name = this.site.getName();
                final StateHolder dexLoader = (StateHolder)holder.primary;
                // Uses the same reflective lookup as type 2, but with the Mix-prefixed class,
                // whose parse also receives the site name and the flag.
                final JSONObject json = (JSONObject)((DexClassLoader)((ConcurrentHashMap)dexLoader.primary).get(com.github.catvod.utils.d_2.d((String)dexLoader.quaternary))).loadClass("com.github.catvod.parser.Mix" + mixSuffix).getMethod("parse", LinkedHashMap.class, String.class, String.class, String.class).invoke(null, parsers, name, flag, url);
                this.dispatchResult(Result.fromJson(json));
                break;
            }
            case 4: {
                // Type 4 fans out. Each type-1 parse for this flag runs in its own BackgroundTask
                // on cachedPool. All type-0 parses are combined into one page load served by the
                // local server.
                final ArrayList<ParseSource> parses = Config.config.getParsesByType(1, flag);
                final ArrayList<ParseSource> jxsParses = Config.config.getParsesByType(0, flag);
                // One count per single parse, plus one for the combined jxs request
                final CountDownLatch countDownLatch = new CountDownLatch(parses.size() + (jxsParses.isEmpty() ? 0 : 1));
                for (final ParseSource parse : parses) {
                    // Each BackgroundTask receives the latch, and this thread blocks in await()
                    // until the count reaches zero. Reaching zero depends on code outside this
                    // method counting the latch down.
                    this.cachedPool.execute(new BackgroundTask(this, countDownLatch, parse, url));
                }
                if (!jxsParses.isEmpty()) {
                    final StringBuilder sb = new StringBuilder();
                    final Iterator<?> iterator = jxsParses.iterator();
                    while (iterator.hasNext()) {
                        sb.append(((ParseSource)iterator.next()).getUrl()).append(";");
                    }
                    final String jxs = sb.toString();
                    // Each joined URL ends with ';', so two parses give a;b; and that string
                    // passes through StringUtil.trimEnd before it follows jxs=. The url is
                    // appended after &url= exactly as given, without encoding.
                    final String playUrl = Server.instance.buildUrl("/parse?jxs=" + (jxs != null && jxs.length() > 1 ? StringUtil.trimEnd(1, 0, jxs) : jxs) + "&url=" + url);
                    App.post(new WebParseTask(this, "", "", new HashMap<>(), playUrl, ""));
                }
                // Once the wait ends, onParseError is posted no matter what the individual parses
                // reported. With no parses at all, the count is 0, so await() returns at once and
                // the error is immediate.
                countDownLatch.await();
                this.onParseError();
                break;
            }
        }
    }

    public final void loadJsonSite(final ParseSource config, final String url, final boolean callListener) throws IOException {
        // Makes a blocking HTTP call to the config URL with url appended, sending the config's
        // headers. The body must yield a JSON object, or getAsJsonObject throws.
        final JsonObject response = com.github.catvod.utils.b_2.r(app.http.Requests.newCall(config.getUrl() + url, Headers.of(config.getHeaders())).execute().body().string()).getAsJsonObject();
        final String topUrl = com.github.catvod.utils.b_2.G(response, "url");
        final JsonObject data = response.getAsJsonObject("data");
        // The top-level url takes precedence. data.url is read only when the top-level value is
        // empty.
        final String playUrl = topUrl.isEmpty() ? com.github.catvod.utils.b_2.G(data, "url") : topUrl;
        final HashMap<String, String> finalHeaders = new HashMap<String, String>();
        Map<String, String> headers = finalHeaders;
        for (final Map.Entry<String, JsonElement> entry : response.entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                // Only keys equal to User-Agent, Referer or ua, ignoring case, become headers. For
                // example, "referer":"x" yields Referer: x, while "ua":"y" stays under the key ua.
                if (entry.getKey().equalsIgnoreCase("User-Agent") || entry.getKey().equalsIgnoreCase("Referer") || entry.getKey().equalsIgnoreCase("ua")) {
                    // Known header names get their canonical spelling, others keep the key as given
                    final String key = entry.getKey();
                    final String name = "User-Agent".equalsIgnoreCase(key) ? "User-Agent" : "Referer".equalsIgnoreCase(key) ? "Referer" : "Cookie".equalsIgnoreCase(key) ? "Cookie" : key;
                    finalHeaders.put(name, entry.getValue().getAsString());
                }
            }
        }
        // When the response carried none of those keys, the site's own headers are used instead.
        if (finalHeaders.isEmpty()) {
            headers = this.site.getHeaders();
        }
        final String title = config.getName();
        // A URL of 40 characters or fewer is treated as no result. With callListener false, such a
        // result is dropped without any callback.
        if (playUrl.length() > 40) {
            this.onParseSuccess(playUrl, title, headers);
        } else if (callListener) {
            this.onParseError();
        }
    }

    /**
     * After release the loader must not be reused: both pools are interrupted with shutdownNow and
     * then nulled along with listener.
     */
    public final void release() {
        if (this.fixedPool != null) {
            this.fixedPool.shutdownNow();
        }
        if (this.cachedPool != null) {
            this.cachedPool.shutdownNow();
        }
        this.cachedPool = null;
        this.fixedPool = null;
        this.listener = null;
        // Every PageLoader recorded by WebParseTask is stopped with false, then the list is
        // emptied.
        for (final PageLoader loader : this.pending) {
            loader.stop(false);
        }
        this.pending.clear();
    }
}
