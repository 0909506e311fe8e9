/*
 * Serves in-memory bodies over HTTP on the loopback address so tests can hand the app real URLs. A
 * test stores a body with put, which returns the URL; the server's handler thread looks the body
 * up by request path and answers 200 with it, or 404 with no body. The server starts in the
 * constructor and stops in close, so it belongs in try-with-resources.
 */
package com.tornerix.android.tv;

import app.callback.LoadCallback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a loopback HTTP server serving the files a test puts, recording the request lines. */
public final class ConfigFiles implements AutoCloseable {

    /** Records how a load callback ended. */
    public static final class Recorder extends LoadCallback {
        /**
         * Volatile so a test thread polling this sees a value written on another thread; it stays
         * null until either callback runs.
         */
        public volatile String result;

        public Recorder() {
            super(0);
        }

        @Override
        public void onSuccess() {
            this.result = "success";
        }

        @Override
        public void onError(String msg) {
            this.result = "error:" + msg;
        }
    }

    /** A tiny HLS playlist, which the player stand-in reads before it plays. */
    public static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nseg0.ts\n#EXT-X-ENDLIST\n";

    /**
     * Keyed by URI path alone, so a query string is ignored when matching: "/a.json?x=1" gets the
     * body of "/a.json".
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Each request's full URI, query included, is recorded before the lookup, so requests answered
     * with 404 appear too.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ConfigFiles() throws IOException {
        // Port 0 lets the system pick a free port; url and port read it back.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", exchange -> {
            this.requests.add(exchange.getRequestURI().toString());
            byte[] body = this.files.get(exchange.getRequestURI().getPath());
            // Length -1 tells the server no body follows, which is what a 404 needs.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        this.server.start();
    }

    public String put(String path, String text) {
        return put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the body at the path; returns its URL. */
    public String put(String path, byte[] body) {
        this.files.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + path;
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    /** Stops the server. */
    @Override
    public void close() {
        this.server.stop(0);
    }
}
