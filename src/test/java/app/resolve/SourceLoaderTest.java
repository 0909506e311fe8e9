/*
 * Drives VideoPlayer.setItem through the parse sources held in the shared Config.config, against a
 * loopback HttpServer that plays the parse API, and records ErrorEvents posted on the default
 * EventBus. The @Before method starts the server and subscribes the test; the @After method stops
 * both and clears Config.config.parse, so each test sets its own parse source before calling
 * player(). The tests cover a JSON parse, the parallel mode that mixes JSON and web parses, a web
 * parse whose media request is sniffed through the WebView's client, and a parse that outlasts the
 * 15000 ms limit given to setItem.
 */
package app.resolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.media3.ui.PlayerView;

import app.event.ErrorEvent;
import app.server.Server;
import app.task.Config;
import app.web.PageLoader;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SourceLoaderTest {

    private HttpServer server;
    /**
     * Holds the raw query strings the parse endpoints received, in arrival order. Copy-on-write
     * lists are used because the server's handler threads and the test thread both touch them.
     */
    private final CopyOnWriteArrayList<String> asked = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ErrorEvent> errors = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The media URL that /jx answers points back at this same server, so player.url can be
        // compared against it.
        String media = "http://127.0.0.1:" + this.server.getAddress().getPort() + "/media/episode-one/index.m3u8";
        this.server.createContext("/jx", exchange -> {
            this.asked.add(exchange.getRequestURI().getRawQuery());
            // The answer carries the URL under data.url and a User-Agent at the top level. The
            // JSON parse test expects that agent to end up in the player's headers.
            byte[] body = ("{\"code\":200,\"data\":{\"url\":\"" + media + "\"},\"User-Agent\":\"parse-agent\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A parse API that never answers
        this.server.createContext("/slow", exchange -> {
            this.asked.add(exchange.getRequestURI().getRawQuery());
            try {
                // Sleeps past both the 15000 ms parse limit and the 19000 ms wait, so in the
                // timeout test only the player's own limit can end the parse.
                Thread.sleep(20000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        // Without an executor, HttpServer handles exchanges on its single dispatcher thread, so
        // the sleeping /slow handler would hold up every other request.
        this.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        this.server.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        this.server.stop(0);
        // Config.config is static and outlives a test, so the parse source is reset here. The
        // parses list is cleared by the test that fills it.
        Config.config.parse = null;
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        this.errors.add(event);
    }

    private VideoPlayer player() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity, true, true);
        player.initPlayer(new PlayerView(activity));
        return player;
    }

    private static Result result(String url) {
        // Built with parse 1 and a flag so that setItem sends the URL through the configured parse
        // source, as the tests observe, instead of playing it directly.
        return new com.google.gson.Gson().fromJson(JsonParser.parseString("{\"url\":\"" + url + "\",\"parse\":1,\"flag\":\"line\"}"), Result.class);
    }

    @Test
    public void jsonParseApiPlaysTheUrlItAnswers() throws Exception {
        String base = "http://127.0.0.1:" + this.server.getAddress().getPort();
        Config.config.parse = new com.google.gson.Gson().fromJson("{\"name\":\"jx\",\"type\":1,\"url\":\"" + base + "/jx?url=\"}", ParseSource.class);
        VideoPlayer player = player();
        player.setItem(result("https://vod.test/play/1"), true, 15000);
        Screen.await(() -> player.url != null, 10000);
        assertEquals("url=https://vod.test/play/1", this.asked.get(0));
        assertEquals(base + "/media/episode-one/index.m3u8", player.url);
        assertEquals("parse-agent", player.headers.get("User-Agent"));
        assertTrue(this.errors.isEmpty());
    }

    @Test
    public void parallelModeAsksJsonParsesAndOpensTheWebParsesInTheLocalParsePage() throws Exception {
        String base = "http://127.0.0.1:" + this.server.getAddress().getPort();
        Config.config.parses.add(ParseSource.create(1, base + "/jx?url="));
        Config.config.parses.add(ParseSource.create(0, "http://web.test/a?v="));
        Config.config.parses.add(ParseSource.create(0, "http://web.test/b?v="));
        // Type 4 with an empty URL draws on the parses list: the type 1 entry is asked over JSON,
        // and the two type 0 entries go to the local parse page.
        Config.config.parse = ParseSource.create(4, "");
        // The local server serves the /parse page checked below. It is started first and stopped
        // in finally, so it stops even when an assertion fails.
        LocalServer.instance.start();
        try {
            VideoPlayer player = player();
            player.setItem(result("https://vod.test/play/5"), true, 15000);
            Screen.await(() -> player.url != null, 10000);
            assertEquals(base + "/media/episode-one/index.m3u8", player.url);
            // The page the sniffer loads for the web parses holds one frame per parse.
            try (InputStream in = new URL(Server.instance.buildUrl("/parse?jxs=http://web.test/a?v=;http://web.test/b?v=&url=https://vod.test/play/5")).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.contains("<iframe src=\"http://web.test/a?v=https://vod.test/play/5\"></iframe><iframe src=\"http://web.test/b?v=https://vod.test/play/5\"></iframe>"));
            }
        } finally {
            LocalServer.instance.stop();
            Config.config.parses.clear();
        }
    }

    @Test
    public void webParseSniffsTheFirstMediaRequestOfThePage() throws Exception {
        Config.config.parse = ParseSource.create(0, "http://web.test/jx?url=");
        VideoPlayer player = player();
        player.setItem(result("https://vod.test/play/6"), true, 15000);
        // Waits until the loader holds a pending PageLoader. Its private webView field is read
        // through reflection because the test needs the shadow of that WebView.
        Screen.await(() -> player.loader != null && !player.loader.pending.isEmpty(), 5000);
        Screen.idle();
        java.lang.reflect.Field field = PageLoader.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(player.loader.pending.get(0));
        assertEquals("http://web.test/jx?url=https://vod.test/play/6", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The script request is not taken as media. The .m3u8 request after it is taken, with its
        // query kept, and its Referer header from request() becomes the player's Referer.
        client.shouldInterceptRequest(page, request("http://web.test/player.js"));
        client.shouldInterceptRequest(page, request("http://cdn.test/v/6/index.m3u8?t=1"));
        Screen.await(() -> player.url != null, 5000);
        assertEquals("http://cdn.test/v/6/index.m3u8?t=1", player.url);
        assertEquals("http://web.test/", player.headers.get("Referer"));
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.singletonMap("Referer", "http://web.test/"); }
        };
    }

    @Test
    public void parseOverFifteenSecondsIsAParseError() throws Exception {
        String base = "http://127.0.0.1:" + this.server.getAddress().getPort();
        Config.config.parse = ParseSource.create(1, base + "/slow?url=");
        VideoPlayer player = player();
        // Taken before setItem, so the elapsed time covers the whole parse. The error must come no
        // sooner than 15000 ms and within the 19000 ms wait, and player.url must stay null.
        long start = System.currentTimeMillis();
        player.setItem(result("https://vod.test/play/2"), true, 15000);
        Screen.await(() -> !this.errors.isEmpty(), 19000);
        assertEquals(3, this.errors.get(0).type);
        assertTrue(System.currentTimeMillis() - start >= 15000);
        assertEquals(null, player.url);
    }
}
