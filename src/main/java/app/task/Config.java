/*
 * Collects static helpers for configuration addresses and content. They normalize and validate a
 * config URL, read the stored user URL for a type, find a site by trimmed key, tell playlist text
 * apart from JSON, and pick the vod or live address from a server config. The class also holds the
 * shared VodConfig and ConfigLoader instances.
 */
package app.task;

import app.auth.ServerConfig;
import app.player.ResponseParser;

import com.tornerix.android.tv.bean.Site;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

public abstract class Config {
    /**
     * Volatile, so once one of these is replaced, other threads see the new instance on their next
     * read.
     */
    public static volatile VodConfig config = new VodConfig();
    public static volatile ConfigLoader loader = new ConfigLoader();

    public static String normalizeUrl(String url) {
        if (url.startsWith("file:/") && !url.startsWith("file://")) {
            url = "file://" + url.substring(5);
        }
        if (url.startsWith("assets:/") && !url.startsWith("assets://")) {
            url = "assets://" + url.substring(7);
        }
        // Bare addresses such as host/tv.json are treated as http.
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        // Only the part before the first semicolon is parsed and checked, and the returned string
        // keeps the suffix. URI.create throws IllegalArgumentException on malformed text, the same
        // type the checks below throw.
        URI uri = URI.create(url.split(";", 2)[0]);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme)
                && !"file".equalsIgnoreCase(scheme)
                && !"assets".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("不支持的配置地址协议");
        }
        if (uri.getRawUserInfo() != null) {
            throw new IllegalArgumentException("配置地址不能包含登录凭据");
        }
        // Applies to http and https only, so file and assets addresses may have no host.
        if (scheme.toLowerCase().startsWith("http") && uri.getHost() == null) {
            throw new IllegalArgumentException("配置地址格式不正确");
        }
        return scheme.toLowerCase() + url.substring(scheme.length());
    }

    public static String userConfigUrl(int type) {
        // The key embeds the type, so type 1 reads user_config_url_1, and an empty string is
        // passed alongside it.
        return com.github.catvod.utils.b_2.l("user_config_url_" + type, "");
    }

    public static Object findConfig(List list, String key, ResponseParser responseParser) {
        if (key.isEmpty()) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Site site = (Site) it.next();
            if (site != null) {
                String siteKey = site.getKey();
                // The caller's key is not trimmed, so " a" never matches a site key of "a ". Null
                // entries are skipped, and the first match in list order wins.
                if (key.equals(siteKey == null ? "" : siteKey.trim())) {
                    return site;
                }
            }
        }
        return null;
    }

    // Accepts non-empty text up to 4 MiB without NUL characters whose first visible character does not start JSON
    public static boolean isPlaylistText(String text) {
        boolean playlist = false;
        if (text != null && !text.isEmpty() && text.length() <= 4194304 && text.indexOf(0) < 0) {
            int i = 0;
            // Leading whitespace and byte-order marks are skipped. So "  #EXTM3U" counts as a
            // playlist, but " {" does not, and text made only of those characters returns false.
            while (i < text.length()
                    && (Character.isWhitespace(text.charAt(i)) || text.charAt(i) == '\ufeff')) {
                i++;
            }
            if (i >= text.length()) {
                return false;
            }
            char first = text.charAt(i);
            if (first != '{' && first != '[') {
                playlist = true;
            }
        }
        return playlist;
    }

    /**
     * Returns the vod URL for type 0. Otherwise it returns the trimmed live URL, falling back to
     * the untrimmed vod URL when live is null or blank. The result is never null.
     */
    public static String selectUrl(int type, ServerConfig serverConfig) {
        if (type == 0) {
            String vodUrl = serverConfig.vodConfigUrl;
            return vodUrl == null ? "" : vodUrl;
        }
        String liveUrl = serverConfig.liveConfigUrl;
        // For any type other than 0, a live value of " x " gives "x", while a blank live value
        // with a null vod value gives an empty string.
        return (liveUrl == null || liveUrl.trim().isEmpty())
                ? serverConfig.vodConfigUrl != null ? serverConfig.vodConfigUrl : ""
                : serverConfig.liveConfigUrl.trim();
    }
}
