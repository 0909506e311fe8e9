package app.cache;

import android.net.Uri;

import java.util.Locale;

public final class CacheKeys {

    /**
     * The cache key of a URI: its scheme and host in lower case, then its path, without query or
     * fragment.
     */
    public static String keyOf(String uri) {
        Uri parsed = Uri.parse(uri == null ? "" : uri);
        String scheme = parsed.getScheme() == null ? "" : parsed.getScheme().toLowerCase(Locale.ROOT);
        String host = parsed.getHost() == null ? "" : parsed.getHost().toLowerCase(Locale.ROOT);
        String path = parsed.getPath() == null ? "" : parsed.getPath();
        return scheme + "://" + host + path;
    }
}
