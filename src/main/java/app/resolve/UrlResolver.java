/*
 * Resolves a stream URL by sending one HTTP request that does not follow redirects and reading its
 * Location header, then writes the outcome into the StreamSource and a per-source StreamInfo
 * cache. A SequenceGuard ties each attempt to an expected value. accept() starts an attempt, and
 * each later step rechecks matches() and listener.isActive(), giving up once either fails.
 * Starting an attempt cancels the previous pendingFuture and activeCall under lock. resolveUrl
 * does the work on the caller's thread, while startResolve queues a RedirectResolveTask on a
 * single-thread executor. Sources are written only under lock and then the source's monitor, and
 * only while they still match the request.
 */
package app.resolve;

import app.auth.PlayAuthResult;
import app.auth.SequenceGuard;
import app.broker.NamedThreadFactory;
import app.broker.PlayCallback;

import com.tornerix.android.tv.bean.StreamSource;

import android.os.SystemClock;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UrlResolver {

    public static final OkHttpClient client;
    /**
     * Keys are held weakly, so an entry lives only as long as its source object. The map is
     * wrapped for synchronization because both the executor thread and caller threads write to it.
     */
    public static final Map<Object, StreamInfo> cache = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Guards pendingFuture and activeCall. Both store methods take this lock before the source's
     * monitor; keep that order to avoid deadlock.
     */
    public static final Object lock = new Object();
    /**
     * accept() returning a negative value means an attempt is refused. matches() is how every
     * later step confirms the attempt is still current.
     */
    public static final SequenceGuard generation = new SequenceGuard(0);

    /**
     * Has one worker thread, so queued RedirectResolveTasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));

    /**
     * Both fields are assigned only inside synchronized (lock). Cancelling them is how a new
     * attempt stops the previous one.
     */
    public static Future pendingFuture;
    public static Call activeCall;

    /**
     * Only variant-playlist requests are stored here, stamped with the current time and no MIME
     * type. Other requests are ignored.
     */
    public static void storeFast(StreamSource source, StreamRequest request, long expected, long generation, PlayCallback listener) {
        if (!request.isVariantPlaylist) return;
        storeResolved(source, request, SystemClock.elapsedRealtime(), expected, generation, listener, null);
    }

    /**
     * Returns true only when the parsed retry state was applied. The checks are repeated at each
     * lock level because the generation or the listener can change while this thread waits for a
     * monitor.
     */
    public static boolean storeParsed(StreamSource source, StreamRequest request, RingBuffer retryState, long resolvedAt, long expected, long generation, PlayCallback listener) {
        if (!isValid(generation, expected, listener)) return false;
        synchronized (lock) {
            if (!UrlResolver.generation.matches(generation, expected) || !listener.isActive()) return false;
            synchronized (source) {
                // The source must still hold the same selection, URL list and referer the request
                // was built from. Otherwise the result belongs to stale state.
                if (!listener.isActive() || source.getSelectedIndex() != request.selectedIndex || !source.getUrls().equals(request.items) || !source.getReferer().equals(request.referer)) return false;
                // head selects the URL the source now points at. tail and mask give the start and
                // length of the cached window: for example, tail 2 and mask 3 copy elements 2, 3
                // and 4.
                source.setUrls((List<String>) retryState.elements, retryState.head);
                ArrayList<String> variant = new ArrayList<>(((List<String>) retryState.elements).subList(retryState.tail, retryState.tail + retryState.mask));
                cache.put(source, new StreamInfo(request.url, retryState.tail, retryState.mask, variant, resolvedAt));
                return true;
            }
        }
    }

    public static void startResolve(StreamSource source, StreamRequest request, HashMap<String, String> headers, long expected, PlayCallback listener) {
        // Returns this attempt's generation, or a negative value when the attempt is refused.
        long generation = UrlResolver.generation.accept(expected);
        if (generation < 0 || !listener.isActive()) return;
        synchronized (lock) {
            if (!UrlResolver.generation.matches(generation, expected)) return;
            // Any earlier queued or running resolve and its HTTP call are cancelled before the new
            // task is queued. cancel(true) interrupts a running task, which isValid then detects.
            if (pendingFuture != null) pendingFuture.cancel(true);
            if (activeCall != null) activeCall.cancel();
            pendingFuture = executor.submit(new RedirectResolveTask(source, request, headers, expected, generation, listener));
        }
    }

    /**
     * Blocking counterpart of startResolve. Returns the resolved URL, or fallbackUrl on a stale
     * generation, an inactive listener, a non-302 response, an empty Location, a foreign redirect,
     * a failed store or any exception.
     */
    public static String resolveUrl(StreamSource source, StreamRequest request, HashMap<String, String> headers, long expected, PlayCallback listener, String fallbackUrl) {
        long generation = UrlResolver.generation.accept(expected);
        if (generation < 0 || !isValid(generation, expected, listener)) return fallbackUrl;
        synchronized (lock) {
            if (!UrlResolver.generation.matches(generation, expected)) return fallbackUrl;
            if (pendingFuture != null) pendingFuture.cancel(true);
            if (activeCall != null) activeCall.cancel();
            // Only pendingFuture is cleared here, because this attempt runs on the calling thread
            // instead of the executor.
            pendingFuture = null;
        }
        try {
            PlayAuthResult result = requestLocation(request.url, headers, expected, generation, listener);
            if (result == null || !isValid(generation, expected, listener) || result.code != 302 || result.message == null || result.message.isEmpty()) return fallbackUrl;

            // The Location value is first read as a playlist in mode 2. An empty result sends it
            // down the single-URL path.
            List<String> playlistUrls = PlaylistParser.parseUrls(2, result.message);
            long completedAt = SystemClock.elapsedRealtime();
            if (playlistUrls.isEmpty()) {
                // A redirect to a single media URL instead of a playlist
                String location = result.message;
                // The Location must also yield no mode-2 entries and exactly one mode-1 URL.
                // Otherwise fallbackUrl is returned.
                if (result.code != 302 || !PlaylistParser.parseUrls(2, location).isEmpty() || PlaylistParser.parseUrls(1, location).size() != 1) return fallbackUrl;
                String redirectUrl = PlaylistParser.parseUrls(1, location).get(0);
                String mimeType = mimeTypeOf(redirectUrl);
                if (hasForeignRedirect(request.url, Collections.singletonList(redirectUrl), headers) || !storeResolved(source, request, completedAt, expected, generation, listener, mimeType)) return fallbackUrl;
                return redirectUrl;
            }

            if (hasForeignRedirect(request.url, playlistUrls, headers)) return fallbackUrl;
            // A null retry state means no usable state could be built from the playlist, so
            // fallbackUrl is returned.
            RingBuffer retryState = PlaylistParser.buildRetryState(request.items, request.selectedIndex, request.startIndex, request.count, playlistUrls);
            if (retryState == null || !storeParsed(source, request, retryState, completedAt, expected, generation, listener)) return fallbackUrl;

            // The listener and the source's observers are notified only after storeParsed has
            // succeeded.
            listener.onSourceUpdated(source);
            source.notifyChanged();
            // Returns the URL at retryState.head, cut at its first '$' by stripQuery.
            return stripQuery(((List<String>) retryState.elements).get(retryState.head));
        } catch (Exception ignored) {
            isValid(generation, expected, listener);
            return fallbackUrl;
        } finally {
            // The shared handles are cleared only if no newer attempt has taken over, so a
            // finishing old attempt cannot erase a newer one's call.
            synchronized (lock) {
                if (UrlResolver.generation.matches(generation, expected)) {
                    activeCall = null;
                    pendingFuture = null;
                }
            }
        }
    }

    /**
     * activeCall is published under lock before the blocking execute(), so a newer attempt can
     * cancel this request. A null return means the attempt was already stale.
     */
    public static PlayAuthResult requestLocation(String url, HashMap<String, String> headers, long expected, long generation, PlayCallback listener) throws Exception {
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).build();
        Call call = client.newCall(request);
        synchronized (lock) {
            if (!UrlResolver.generation.matches(generation, expected) || !listener.isActive()) return null;
            activeCall = call;
        }
        // Only the status code and the Location header are kept. try-with-resources closes the
        // response.
        try (Response response = call.execute()) {
            return new PlayAuthResult(response.code(), response.header("Location"), 2);
        }
    }

    /**
     * Variant requests cache their item window. Other requests cache the referer and the full item
     * list with index -1 and an empty variant, and set the source's MIME type for the referer when
     * one was derived.
     */
    public static boolean storeResolved(StreamSource source, StreamRequest request, long resolvedAt, long expected, long generation, PlayCallback listener, String mimeType) {
        if (!isValid(generation, expected, listener)) return false;
        synchronized (lock) {
            if (!UrlResolver.generation.matches(generation, expected) || !listener.isActive()) return false;
            synchronized (source) {
                if (!listener.isActive() || source.getSelectedIndex() != request.selectedIndex || !source.getUrls().equals(request.items) || !source.getReferer().equals(request.referer)) return false;
                if (request.isVariantPlaylist) {
                    ArrayList<String> variant = new ArrayList<>(request.items.subList(request.startIndex, request.startIndex + request.count));
                    cache.put(source, new StreamInfo(request.url, request.startIndex, request.count, variant, resolvedAt));
                } else {
                    if (mimeType != null) source.setMimeType(request.referer, mimeType);
                    cache.put(source, new StreamInfo(request.url, request.referer, -1, 0, Collections.emptyList(), request.items, request.selectedIndex, resolvedAt));
                }
                return true;
            }
        }
    }

    public static boolean isValid(long generation, long expected, PlayCallback listener) {
        // Also fails once the current thread is interrupted, for example by
        // pendingFuture.cancel(true).
        return !Thread.currentThread().isInterrupted() && UrlResolver.generation.matches(generation, expected) && listener.isActive();
    }

    public static String stripQuery(String url) {
        int index = url == null ? -1 : url.indexOf('$');
        return index >= 0 ? url.substring(0, index) : url;
    }

    // True when browser-like headers are set and any target leaves the source's scheme, host or port
    public static boolean hasForeignRedirect(String sourceUrl, List<String> urls, HashMap<String, String> headers) {
        boolean hasRequestHeader = false;
        for (String name : headers.keySet()) {
            // Header names are compared ignoring case. For example, if only Cookie is set, no URL
            // is checked and false is returned.
            hasRequestHeader |= "user-agent".equals(name.toLowerCase(Locale.ROOT)) || "referer".equals(name.toLowerCase(Locale.ROOT)) || "origin".equals(name.toLowerCase(Locale.ROOT)) || "accept".equals(name.toLowerCase(Locale.ROOT)) || "accept-language".equals(name.toLowerCase(Locale.ROOT));
        }
        if (!hasRequestHeader) return false;
        for (String url : urls) {
            try {
                URI source = URI.create(sourceUrl), target = URI.create(url);
                if (!source.getScheme().equalsIgnoreCase(target.getScheme()) || !source.getHost().equalsIgnoreCase(target.getHost())) return true;
                int sourcePort = source.getPort() >= 0 ? source.getPort() : "https".equalsIgnoreCase(source.getScheme()) ? 443 : 80;
                int targetPort = target.getPort() >= 0 ? target.getPort() : "https".equalsIgnoreCase(target.getScheme()) ? 443 : 80;
                if (sourcePort != targetPort) return true;
            } catch (RuntimeException ignored) {
                return true;
            }
        }
        return false;
    }

    public static String mimeTypeOf(String url) {
        try {
            // Only the path's ending is checked, ignoring case, so a query string does not hide
            // .m3u8. Any other ending, or an unparsable URL, yields null.
            String path = URI.create(url).getPath();
            if (path == null) return null;
            path = path.toLowerCase(Locale.ROOT);
            if (path.endsWith(".m3u8")) return "application/x-mpegURL";
            if (path.endsWith(".mpd")) return "application/dash+xml";
        } catch (RuntimeException ignored) {}
        return null;
    }

    static {
        Dns dns = app.http.DnsProvider.instance.dns != null ? app.http.DnsProvider.instance.dns : Dns.SYSTEM;
        // Redirects are not followed, so a 3xx response keeps its Location header readable. Every
        // timeout, including the whole-call limit, is 3 seconds. DnsProvider's resolver is used
        // when set, otherwise the system one.
        client = new OkHttpClient.Builder().dns(dns).callTimeout(3000, TimeUnit.MILLISECONDS).connectTimeout(3000, TimeUnit.MILLISECONDS).readTimeout(3000, TimeUnit.MILLISECONDS).writeTimeout(3000, TimeUnit.MILLISECONDS).followRedirects(false).followSslRedirects(false).build();
    }
}
