/*
 * Checks UrlResolver against a loopback HttpServer whose endpoints answer with 302 redirects; the
 * Location header may hold several lines joined by '#'. Each channel starts with one URL and is
 * resolved through resolveUrl, or through startResolve on its own thread, with a Listener that
 * records source updates and counts the resolved callback. The test checks when a redirect
 * replaces the channel's lines and when the fallback string passed in is returned instead.
 */
package app.resolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.broker.PlayCallback;

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.bean.StreamSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UrlResolverTest {

    /**
     * Reports itself as always active and records each updated source. The latch lets the test
     * wait for onResolved, which comes from startResolve's thread.
     */
    private static final class Listener extends PlayCallback {
        final CountDownLatch resolved = new CountDownLatch(1);
        final List<StreamSource> updated = Collections.synchronizedList(new ArrayList<>());

        Listener() {
            super(null);
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void onSourceUpdated(StreamSource source) {
            this.updated.add(source);
        }

        @Override
        public void onResolved(StreamSource source) {
            this.resolved.countDown();
        }
    }

    private static StreamSource channel(String url) {
        StreamSource channel = new StreamSource();
        channel.setUrls(Collections.singletonList(url), 0);
        return channel;
    }

    /**
     * Passes a copy of the channel's URL list, so a later change to the channel's lines does not
     * alter the request's list.
     */
    private static StreamRequest request(StreamSource channel) {
        // The line being played is both the current URL and the source asked for its redirect.
        return new StreamRequest(new ArrayList<>(channel.getUrls()), 0, channel.getReferer(), channel.getUrl(), 0, 1, false);
    }

    @Test
    public void redirectOfSeveralLinesReplacesTheChannelLine() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder many = new StringBuilder(base + "/0.m3u8");
        // Appends 16 more lines to the first one, making 17 lines in the Location, which is one
        // more than the 16 that still count as a line list.
        for (int i = 1; i < 17; i++) many.append('#').append(base).append('/').append(i).append(".m3u8");
        server.createContext("/live", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/a.m3u8#" + base + "/b.m3u8");
            // A length of -1 sends the 302 with no body; only the Location header matters.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/away", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://localhost:" + server.getAddress().getPort() + "/a.m3u8");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/many", exchange -> {
            exchange.getResponseHeaders().add("Location", many.toString());
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            long expected = System.currentTimeMillis();
            StreamSource live = channel(base + "/live");
            Listener listener = new Listener();
            // The redirect's two lines become the channel's lines and the first one is returned,
            // and the listener hears one update.
            assertEquals(base + "/a.m3u8", UrlResolver.resolveUrl(live, request(live), new HashMap<>(), expected, listener, "fallback"));
            assertEquals(Arrays.asList(base + "/a.m3u8", base + "/b.m3u8"), live.getUrls());
            assertEquals(1, listener.updated.size());

            // More than 16 lines in one Location is not a line list.
            StreamSource many17 = channel(base + "/many");
            assertEquals("fallback", UrlResolver.resolveUrl(many17, request(many17), new HashMap<>(), expected + 1, listener, "fallback"));
            // The channel keeps its single original line, and the fallback comes back.
            assertEquals(Collections.singletonList(base + "/many"), many17.getUrls());

            // The probe on its own thread does the same and reports the channel resolved.
            StreamSource probed = channel(base + "/live");
            Listener async = new Listener();
            UrlResolver.startResolve(probed, request(probed), new HashMap<>(), expected + 2, async);
            // Waits at most 5 seconds for onResolved, then checks that the probe wrote the same
            // two lines into the channel.
            assertTrue(async.resolved.await(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList(base + "/a.m3u8", base + "/b.m3u8"), probed.getUrls());

            // With a browser's headers, a redirect to another host is refused and nothing of it is kept.
            StreamSource away = channel(base + "/away");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0");
            assertEquals("fallback", UrlResolver.resolveUrl(away, request(away), headers, expected + 3, listener, "fallback"));
            // The static cache, keyed by channel, holds no entry for the refused redirect.
            assertFalse(UrlResolver.cache.containsKey(away));
        } finally {
            server.stop(0);
        }
    }
}
