/*
 * Runnable that asks UrlResolver.requestLocation for a stream URL's redirect and picks how the
 * outcome is stored. A 302 whose body parses into URLs is checked against the referer and
 * hasForeignRedirect, spliced into request.items by PlaylistParser.buildRetryState and passed to
 * storeParsed; a non-302 response, an empty body or a failed check falls back to storeFast. Each
 * store call and each isValid or matches check gets generation and expected, and the finally block
 * clears UrlResolver's activeCall and pendingFuture under UrlResolver.lock only while that
 * generation still matches.
 */
package app.resolve;

import android.os.SystemClock;

import app.auth.PlayAuthResult;
import app.broker.PlayCallback;
import com.tornerix.android.tv.bean.StreamSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RedirectResolveTask implements Runnable {

    public final StreamSource source;
    public final StreamRequest request;
    public final Map headers;
    public final long expected;
    public final long generation;
    public final PlayCallback callback;

    public RedirectResolveTask(
            final StreamSource source,
            final StreamRequest request,
            final HashMap headers,
            final long expected,
            final long generation,
            final PlayCallback callback) {
        this.source = source;
        this.request = request;
        this.headers = headers;
        this.expected = expected;
        this.generation = generation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fields are read into locals once, and the body uses only these.
        final var source = this.source;
        final var request = this.request;
        final var headers = this.headers;
        final var expected = this.expected;
        final var generation = this.generation;
        final var callback = this.callback;
        try {
            PlayAuthResult result = UrlResolver.requestLocation(
                    request.url, (HashMap) headers, expected, generation, callback);
            if (result == null) return;
            // Stops without storing anything once isValid rejects this generation.
            if (!UrlResolver.isValid(generation, expected, callback)) return;

            if (result.code != 302) {
                UrlResolver.storeFast(source, request, expected, generation, callback);
                return;
            }

            if (result.message == null || result.message.isEmpty()) {
                UrlResolver.storeFast(source, request, expected, generation, callback);
                return;
            }

            // A variant playlist accepts a single URL; other requests need at least two distinct
            // URLs, so a lone URL falls through to the empty-targets branch below.
            final List targets = request.isVariantPlaylist
                    ? PlaylistParser.parseUrls(1, result.message)
                    : PlaylistParser.parseUrls(2, result.message);

            // Taken once so every store in this run gets the same time; elapsedRealtime counts
            // from boot and ignores wall-clock changes.
            final long resolvedAt = SystemClock.elapsedRealtime();

            if (!targets.isEmpty()) {
                // A variant list must contain the referer with its query stripped, or the parsed
                // list is not used.
                if (request.isVariantPlaylist
                        && !targets.contains(UrlResolver.stripQuery(request.referer))) {
                    UrlResolver.storeFast(source, request, expected, generation, callback);
                    return;
                }
                if (UrlResolver.hasForeignRedirect(request.url, targets, (HashMap) headers)) {
                    UrlResolver.storeFast(source, request, expected, generation, callback);
                    return;
                }
                final var ring = PlaylistParser.buildRetryState(
                        request.items,
                        request.selectedIndex,
                        request.startIndex,
                        request.count,
                        targets);
                if (ring == null) {
                    UrlResolver.storeFast(source, request, expected, generation, callback);
                    return;
                }
                // onResolved and markResolved run only when storeParsed returns true.
                if (UrlResolver.storeParsed(
                        source, request, ring, resolvedAt, expected, generation, callback)) {
                    callback.onResolved(source);
                    source.markResolved();
                }
                return;
            }

            // Empty targets for a variant request store the resolved entry with a null last
            // argument.
            if (request.isVariantPlaylist) {
                UrlResolver.storeResolved(source, request, resolvedAt, expected, generation, callback, null);
            } else if (result.code == 302) {
                final var target = result.message;
                // For a non-variant request this stores a resolved entry only when the body holds
                // exactly one distinct valid URL; otherwise nothing is stored.
                if (PlaylistParser.parseUrls(2, target).isEmpty()) {
                    final var fallback = PlaylistParser.parseUrls(1, target);
                    if (fallback.size() == 1) {
                        UrlResolver.storeResolved(source, request, resolvedAt, expected, generation, callback, null);
                    }
                }
            }
        } catch (Exception e) {
            // A failure stores nothing once isValid rejects the generation.
            if (UrlResolver.isValid(generation, expected, callback)) {
                UrlResolver.storeFast(source, request, expected, generation, callback);
            }
        } finally {
            // Runs on every exit, early returns included; the generation check keeps this task
            // from clearing activeCall and pendingFuture set up under another generation.
            synchronized (UrlResolver.lock) {
                if (UrlResolver.generation.matches(generation, expected)) {
                    UrlResolver.activeCall = null;
                    UrlResolver.pendingFuture = null;
                }
            }
        }
    }
}
