/*
 * Narrows Media3's default load error handling. An HTTP 404 from anything other than a loopback
 * proxy URL of the expected shape gets neither fallback nor retry, and all other errors go to the
 * parent. Both overrides take the URL from the load's DataSpec. If that is missing, the URL
 * defaults to an empty string, which never counts as local. Both find the status code by walking
 * the exception's cause chain.
 */
package app.media2;

import androidx.media3.common.C;
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackOptions;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackSelection;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;

import java.io.IOException;
import java.util.regex.Pattern;

/** Gives up on 404 responses unless the URL is a local proxy playlist or segment. */
public final class LocalProxyRetryPolicy extends DefaultLoadErrorHandlingPolicy {
    /**
     * Matches /vstc/, then 64 lowercase hex characters, then a number, then index.m3u8 or
     * hls-seg-<n>.ts, e.g. /vstc/<64 hex>/3/hls-seg-12.ts.
     */
    public static final Pattern localPathPattern = Pattern.compile("^/vstc/[0-9a-f]{64}/[0-9]+/(?:index\\.m3u8|hls-seg-[0-9]+\\.ts)$");

    @Override
    public FallbackSelection getFallbackSelectionFor(FallbackOptions fallbackOptions, LoadErrorInfo errorInfo) {
        String url = "";
        LoadEventInfo loadEventInfo = errorInfo.loadEventInfo;
        if (loadEventInfo != null && loadEventInfo.dataSpec != null && loadEventInfo.dataSpec.uri != null) {
            url = loadEventInfo.dataSpec.uri.toString();
        }
        // The cast assumes the load error is an IOException. A result of -1 means no HTTP status
        // was found, so the error falls through to the parent.
        int code = findHttpErrorCode((IOException) errorInfo.exception);
        if (code == 404 && !isLocalVideoUrl(url)) {
            // Null selects no fallback for this error.
            return null;
        }
        return super.getFallbackSelectionFor(fallbackOptions, errorInfo);
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo errorContext) {
        String url = "";
        LoadEventInfo loadEventInfo = errorContext.loadEventInfo;
        if (loadEventInfo != null && loadEventInfo.dataSpec != null && loadEventInfo.dataSpec.uri != null) {
            url = loadEventInfo.dataSpec.uri.toString();
        }
        int code = findHttpErrorCode((IOException) errorContext.exception);
        if (code == 404 && !isLocalVideoUrl(url)) {
            // No retry, instead of the parent's delay.
            return C.TIME_UNSET;
        }
        return super.getRetryDelayMsFor(errorContext);
    }

    public static int findHttpErrorCode(Throwable throwable) {
        Throwable current = throwable;
        int depth = 0;
        // The depth cap of 16 stops on cyclic or very deep cause chains. Returns -1 when no
        // InvalidResponseCodeException is found.
        while (current != null && depth < 16) {
            if (current instanceof InvalidResponseCodeException) {
                return ((InvalidResponseCodeException) current).responseCode;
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
            boolean loopback = "127.0.0.1".equals(host)
                    || "localhost".equalsIgnoreCase(host)
                    || "::1".equals(host)
                    || "[::1]".equals(host);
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
