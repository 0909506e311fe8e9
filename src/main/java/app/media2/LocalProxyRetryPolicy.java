package app.media2;

import P0.h_2;
import P0.i_2;

import java.io.IOException;
import java.util.regex.Pattern;

import q0.y_2;

/** Gives up on 404 responses unless the URL is a local proxy playlist or segment. */
public final class LocalProxyRetryPolicy extends P0.g {
    /**
     * Accepts lowercase hex only. The path must be /vstc/<64 hex>/<digits>/ followed by index.m3u8
     * or hls-seg-<digits>.ts.
     */
    public static final Pattern localPathPattern = Pattern.compile("^/vstc/[0-9a-f]{64}/[0-9]+/(?:index\\.m3u8|hls-seg-[0-9]+\\.ts)$");

    @Override
    public i_2 a(h_2 contExt, C.d_2 errorInfo) {
        String url = "";
        L0.y_2 mediaLoadData = (L0.y_2) errorInfo.k;
        if (mediaLoadData != null && mediaLoadData.a != null && mediaLoadData.a.a != null) {
            url = mediaLoadData.a.a.toString();
        }
        int code = findHttpErrorCode((IOException) errorInfo.l);
        // Non-local 404s get null here, while local proxy 404s still go through the parent policy.
        if (code == 404 && !isLocalVideoUrl(url)) {
            return null;
        }
        return super.a(contExt, errorInfo);
    }

    @Override
    public long c(C.d_2 errorContext) {
        String url = "";
        L0.y_2 mediaLoadData = (L0.y_2) errorContext.k;
        if (mediaLoadData != null && mediaLoadData.a != null && mediaLoadData.a.a != null) {
            url = mediaLoadData.a.a.toString();
        }
        int code = findHttpErrorCode((IOException) errorContext.l);
        if (code == 404 && !isLocalVideoUrl(url)) {
            // This value is Long.MIN_VALUE + 1, returned instead of the parent's delay.
            return -9223372036854775807L;
        }
        return super.c(errorContext);
    }

    public static int findHttpErrorCode(Throwable throwable) {
        Throwable current = throwable;
        int depth = 0;
        // The depth cap of 16 stops on cyclic or very deep cause chains. Returns -1 when no y_2 is
        // found.
        while (current != null && depth < 16) {
            if (current instanceof y_2) {
                return ((y_2) current).m;
            }
            current = current.getCause();
            depth++;
        }
        return -1;
    }

    public static boolean isLocalVideoUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            java.net.URI uri = java.net.URI.create(url);
            String host = uri.getHost();
            // getHost returns IPv6 literals in brackets, so both forms are checked.
            boolean loopback = "127.0.0.1".equals(host)
                    || "localhost".equalsIgnoreCase(host)
                    || "::1".equals(host)
                    || "[::1]".equals(host);
            // getPort is -1 without an explicit port, so the URL must give one.
            return "http".equalsIgnoreCase(uri.getScheme())
                    && loopback
                    && uri.getPort() > 0
                    && uri.getPort() <= 65535
                    && uri.getRawUserInfo() == null
                    && uri.getRawQuery() == null
                    && uri.getRawFragment() == null
                    && localPathPattern.matcher(uri.getPath()).matches();
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }
}
