/*
 * Loads a TV config from a URL, local path or short name, checks that it holds usable sources, and
 * reports failures through a LoadCallback. restoreOrLoad is the entry point: for the default
 * config it shows a confirm dialog; otherwise it sets the shared static loading flag and calls
 * loadRepository, which queues a LoadConfigTask on the app executor. parseConfig fetches the text
 * and sorts it into a live playlist, a repository of up to 200 line URLs, or a plain config.
 * resolveShortName turns a short name into candidate hosts and tries them in parallel.
 * finishWithError clears the loading flag.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.IDN;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import alert.AlertBuilder;
import app.auth.AuthManager;
import app.callback.LoadCallback;
import codec.ConfigCodec;
import app.live.callback.HistoryHelper;
import app.resolve.ProxyHolder;
import app.task.Config;
import app.task.UrlItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

/**
 * 加载并校验用户输入的配置地址或短名称，失败时返回错误信息。
 */
public abstract class ConfigLoader {

    /** 正在加载配置，防止重复触发。 */
    public static boolean loading;

    /**
     * Shared client: callTimeout caps each whole call at 10 s, and ProxyHolder picks the proxy for
     * every request.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .callTimeout(10, TimeUnit.SECONDS)
            .proxySelector(ProxyHolder.INSTANCE)
            .build();

    /**
     * Delegates to finishWithError, so it also clears the loading flag.
     */
    public static void reportError(LoadCallback callback, String message) {
        finishWithError(callback, message);
    }

    /**
     * 默认配置需先确认恢复，其余配置直接加载。
     */
    public static void restoreOrLoad(Activity activity, ConfigBean config, LoadCallback callback) {
        // A second request is rejected without touching the flag, so the load already running
        // still owns it.
        if (loading) {
            callback.onError("配置正在加载，请稍后再试");
            return;
        }

        if (config.isDefault()) {
            // The last toast and the loading dialog are cleared before the dialog; no config is touched.
            HistoryHelper.clearHistory();

            AlertBuilder builder = new AlertBuilder(activity).setTitle("恢复默认配置");
            builder.params.message = "恢复后将自动使用最新默认配置。原自定义配置保留在历史记录中，另一类配置不受影响。";
            builder.setNegativeButton(new CancelClickListener(callback, 0));
            builder.params.cancelListener = new CancelListener(callback, 0);
            builder.setPositiveButton("恢复", new LoadConfigClickListener(activity, config, callback));
            builder.show();
            return;
        }

        // The default-config branch returns before this, so it leaves the flag as it was.
        loading = true;
        // Depth 0 is the top level; loadRepository refuses depths above 5.
        loadRepository(activity, config.getUrl(), config.getName(), config.getType(), false, 0, callback);
    }

    public static RepoConfig parseConfig(int type, String url) throws Exception {
        String configText;
        if (url.startsWith("http")) {
            String target = url.split(";", 2)[0];
            Request request = new Request.Builder()
                    .url(target)
                    .header("User-Agent", "okhttp/3.15")
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new IllegalArgumentException("获取配置失败");
                BufferedSource source = response.body().source();
                // request(n) returns true only if n bytes can be buffered, so asking for 4 MB plus
                // one byte rejects larger bodies, while a body of exactly 4 MB passes.
                if (source.request(4 * 1024 * 1024 + 1L)) throw new IllegalArgumentException("配置文件超过 4 MB");
                configText = ConfigCodec.decodeBody(url, source.readUtf8());
            }
        } else {
            configText = ConfigCodec.readLocal(url);
        }
        String text = configText.trim();
        List<UrlItem> entries = null;
        // 直播播放列表文本（M3U 或 "名称,地址" 格式）无需按 JSON 解析
        if (type == 1 && Config.isPlaylistText(text)) {
            // M3U needs both the header and at least one entry tag.
            boolean m3u = text.startsWith("#EXTM3U") && text.contains("#EXTINF:");
            boolean txt = !text.startsWith("<") && text.matches("(?s).*[^\\r\\n,]+,(?:https?://|rtmp://|rtsp://|udp://|rtp://).*");
            // If neither form matches, the text falls through to JSON parsing.
            if (m3u || txt) return new RepoConfig(url, configText, null);
        }
        JsonObject object;
        try {
            // Syntax errors and non-object roots such as arrays both throw RuntimeException, and
            // both become one message.
            object = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("输入地址不是有效的线路或仓库");
        }
        if (object.has("urls") && object.get("urls").isJsonArray()) {
            entries = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            // An item that is not an object or has no string "url" throws, and the catch skips it.
            for (JsonElement item : object.getAsJsonArray("urls")) try {
                JsonObject source = item.getAsJsonObject();
                String href = source.get("url").getAsString().trim();
                if (href.isEmpty()) continue;
                String resolved = URI.create(url.split(";", 2)[0]).resolve(href).toString();
                resolved = Config.normalizeUrl(resolved);
                // HTTP repositories keep only http(s) results; local ones keep any scheme. The set
                // drops duplicates after normalization and keeps the first one.
                if ((!url.startsWith("http") || resolved.startsWith("http")) && seen.add(resolved)) {
                    String name = source.has("name") ? source.get("name").getAsString().trim() : "";
                    entries.add(new UrlItem(name.isEmpty() ? resolved : name, resolved));
                    if (entries.size() >= 200) break;
                }
            } catch (RuntimeException ignored) {
            }
            // Also thrown when every item was skipped.
            if (entries.isEmpty()) throw new IllegalArgumentException("当前仓库无可用线路");
            return new RepoConfig(url, configText, entries);
        }
        // For VOD, a nested "video" object is checked in place of the root.
        if (type == 0 && object.has("video") && object.get("video").isJsonObject()) object = object.getAsJsonObject("video");
        String key = type == 0 ? "sites" : "lives";
        // A config that answers with a message goes on to the config parse, which reports it.
        if (object.has("msg")) return new RepoConfig(url, configText, null);
        // A missing, non-array or empty list is rejected.
        if (!object.has(key) || !object.get(key).isJsonArray() || object.getAsJsonArray(key).size() == 0) {
            throw new IllegalArgumentException(type == 0 ? "配置中没有点播源" : "配置中没有直播源");
        }
        // entries is still null here, which marks a plain config rather than a repository.
        return new RepoConfig(url, configText, entries);
    }

    public static RepoConfig resolveShortName(int type, String input, String template) throws Exception {
        String value = input.trim();
        if (value.isEmpty()) throw new IllegalArgumentException("请输入配置地址或不超过 6 位的短名称");
        List<String> candidates = new ArrayList<>();
        // Input that has a scheme, a file or assets prefix, or a dot is taken as one full address.
        if (value.contains("://") || value.startsWith("file:") || value.startsWith("assets:") || value.contains(".")) {
            candidates.add(Config.normalizeUrl(value));
        } else {
            // Code points are counted, so a two-character CJK name counts as 2; only letters,
            // digits and hyphens pass.
            if (value.codePointCount(0, value.length()) > 6 || !value.matches("[\\p{L}\\p{N}-]+")) throw new IllegalArgumentException("短名称不能超过 6 位；完整配置请填写地址");
            // Non-ASCII labels become punycode; an invalid label throws out of this method.
            String name = IDN.toASCII(value);
            if (name.startsWith("-") || name.endsWith("-")) throw new IllegalArgumentException("短名称格式不正确");
            // 将短名称拼接到每个允许的域名后缀上，得到候选地址
            LinkedHashSet<String> resolved = new LinkedHashSet<>();
            // Suffixes may be separated by "|", an ASCII or full-width comma, or whitespace.
            for (String item : template.split("[|,，\\s]+")) {
                if (item.isEmpty()) continue;
                try {
                    String normalized = item.contains("://") ? item : "http://" + item;
                    URI base = URI.create(normalized);
                    String scheme = base.getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) continue;
                    // Only a bare host with no user info, port, query, fragment or path beyond "/"
                    // is accepted.
                    if (base.getHost() == null || base.getRawUserInfo() != null || base.getPort() != -1 || base.getRawQuery() != null || base.getRawFragment() != null || (!base.getPath().isEmpty() && !base.getPath().equals("/"))) continue;
                    resolved.add(scheme.toLowerCase() + "://" + name + "." + base.getHost() + "/");
                    if (resolved.size() >= 32) break;
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (resolved.isEmpty()) throw new IllegalArgumentException("服务器尚未配置短名称域名后缀，请输入完整地址");
            candidates.addAll(resolved);
        }
        // A single candidate is parsed on the calling thread, and its exception reaches the caller
        // unchanged.
        if (candidates.size() == 1) return parseConfig(type, candidates.get(0));
        // 并发尝试所有候选地址，返回最先成功的一个
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(4, candidates.size()));
        List<Future<RepoConfig>> futures = new ArrayList<>();
        ExecutorCompletionService<RepoConfig> service = new ExecutorCompletionService<>(executor);
        try {
            for (String candidate : candidates) futures.add(service.submit(new LoadConfigCallable(candidate, type)));
            // take() yields tasks in the order they finish, so the first success wins; the loop
            // runs once per candidate, so when all fail control reaches the final throw.
            for (int i = 0; i < candidates.size(); i++) try {
                return service.take().get();
            } catch (ExecutionException ignored) {
            }
        } finally {
            // Cancelling interrupts fetches still running after a result is found, and shutdownNow
            // releases the threads.
            for (Future<RepoConfig> future : futures) future.cancel(true);
            executor.shutdownNow();
        }
        throw new IllegalArgumentException("未找到可用配置，请检查短名称或输入完整地址");
    }

    /**
     * This is where the loading flag goes back to false; a null message becomes a generic one.
     */
    public static void finishWithError(LoadCallback callback, String message) {
        loading = false;
        callback.onError(message != null ? message : "配置加载失败");
    }

    public static void loadRepository(Activity activity, String url, String providedName, int type, boolean lock, int depth, LoadCallback callback) {
        if (depth > 5) { finishWithError(callback, "仓库嵌套过深，请输入具体线路地址"); return; }
        String repoDomains = AuthManager.getDeviceState().getConfig().repoDomains;
        // The load runs asynchronously, so the flag stays set after this returns.
        App.execute(new LoadConfigTask(url, repoDomains != null ? repoDomains : "", type, activity, callback, providedName, lock, depth));
    }
}
