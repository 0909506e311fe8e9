package app.task;

import app.auth.ServerConfig;
import app.player.ResponseParser;

import com.tornerix.android.tv.bean.Site;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

public abstract class Config {
    public static volatile VodConfig config = new VodConfig();
    public static volatile ConfigLoader loader = new ConfigLoader();

    public static String normalizeUrl(String str) {
        if (str.startsWith("file:/") && !str.startsWith("file://")) {
            str = "file://" + str.substring(5);
        }
        if (str.startsWith("assets:/") && !str.startsWith("assets://")) {
            str = "assets://" + str.substring(7);
        }
        if (!str.contains("://")) {
            str = "http://" + str;
        }
        // Only the part before the first ';' is parsed, but the returned string keeps the suffix.
        // A malformed URI makes URI.create throw IllegalArgumentException.
        URI create = URI.create(str.split(";", 2)[0]);
        String scheme = create.getScheme();
        if (!"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme)
                && !"file".equalsIgnoreCase(scheme)
                && !"assets".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("不支持的配置地址协议");
        }
        if (create.getRawUserInfo() != null) {
            throw new IllegalArgumentException("配置地址不能包含登录凭据");
        }
        // http and https need a host, while file and assets URLs may omit it.
        if (scheme.toLowerCase().startsWith("http") && create.getHost() == null) {
            throw new IllegalArgumentException("配置地址格式不正确");
        }
        return scheme.toLowerCase() + str.substring(scheme.length());
    }

    public static String userConfigUrl(int i) {
        return com.github.catvod.utils.b_2.l("user_config_url_" + i, "");
    }

    /**
     * An empty key returns null without scanning. Null elements are skipped, keys are compared
     * after trimming, and the first match wins.
     */
    public static Object findConfig(List list, String str, ResponseParser responseParser) {
        if (str.isEmpty()) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Site site = (Site) it.next();
            if (site != null) {
                String t = site.getKey();
                if (str.equals(t == null ? "" : t.trim())) {
                    return site;
                }
            }
        }
        return null;
    }

    // Accepts non-empty text up to 4 MiB without NUL characters whose first visible character does not start JSON
    public static boolean isPlaylistText(String str) {
        boolean z = false;
        // 4194304 is 4 × 1024 × 1024 characters, a count of chars rather than bytes.
        if (str != null && !str.isEmpty() && str.length() <= 4194304 && str.indexOf(0) < 0) {
            int i = 0;
            while (i < str.length()
                    && (Character.isWhitespace(str.charAt(i)) || str.charAt(i) == '\ufeff')) {
                i++;
            }
            // Text made only of whitespace or BOMs is rejected.
            if (i >= str.length()) {
                return false;
            }
            char charAt = str.charAt(i);
            if (charAt != '{' && charAt != '[') {
                z = true;
            }
        }
        return z;
    }

    /**
     * Returns the vod URL for i == 0. Otherwise it returns the trimmed live URL, falling back to
     * the untrimmed vod URL when live is null or blank. The result is never null.
     */
    public static String selectUrl(int i, ServerConfig serverConfig) {
        if (i == 0) {
            String str = serverConfig.vodConfigUrl;
            return str == null ? "" : str;
        }
        String str2 = serverConfig.liveConfigUrl;
        return (str2 == null || str2.trim().isEmpty())
                ? serverConfig.vodConfigUrl != null ? serverConfig.vodConfigUrl : ""
                : serverConfig.liveConfigUrl.trim();
    }
}
