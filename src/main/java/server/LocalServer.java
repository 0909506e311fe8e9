package server;

import app.core.LoaderRegistry;
import app.event.CastEvent;
import app.event.ServerEvent;
import app.server.Server;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Device;

import fi.iki.elonen.NanoHTTPD;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The LAN page where a phone pushes a config address (or proxy) to the open dialog: GET shows a
 * form, POST posts a ServerEvent of the page's type (its "type" parameter, 3 by default) with its
 * name and address. POST /cast takes a cast (config, url..., index) and posts it as a CastEvent.
 */
public final class LocalServer {

    public static final LocalServer instance = new LocalServer();

    public Http http;

    /**
     * True when this call started the server; false when it already ran or could not start.
     */
    public synchronized boolean start() {
        if (this.http != null && this.http.isAlive()) return false;
        try {
            Http server = new Http();
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            this.http = server;
            Server.instance.port = server.getListeningPort();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void stop() {
        if (this.http != null) this.http.stop();
        this.http = null;
    }

    // The push page of a kind on this device's LAN address: 3 for the config and proxy dialogs, 2 for the push screen.
    public String getAddress(int kind) {
        return Server.instance.address(false) + "/?type=" + kind;
    }

    public static final class Http extends NanoHTTPD {

        public Http() {
            super(9978);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if ("/proxy".equals(session.getUri())) return proxy(session);
            if ("/parse".equals(session.getUri())) return parse(session);
            if ("/device".equals(session.getUri())) return newFixedLengthResponse(Response.Status.OK, "application/json", App.instance.gson.toJson(Device.get()));
            if (Method.POST.equals(session.getMethod())) {
                Map<String, String> body = new HashMap<>();
                try {
                    session.parseBody(body);
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "bad request");
                }
                if ("/cast".equals(session.getUri())) return cast(session);
                String text = first(session.getParameters(), "text");
                if (text.isEmpty()) return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "text is empty");
                String type = first(session.getParameters(), "type");
                EventBus.getDefault().post(new ServerEvent(type.isEmpty() ? 3 : Integer.parseInt(type), first(session.getParameters(), "title"), text));
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", "<html><body><p>\u5df2\u63a8\u9001</p><a href=\"/\">\u8fd4\u56de</a></body></html>");
            }
            String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><meta charset=\"utf-8\"></head><body>"
                    + "<form method=\"post\"><p>\u540d\u79f0<br><input name=\"title\"></p><p>\u5730\u5740<br><input name=\"text\" size=\"40\"></p>"
                    + "<p><button type=\"submit\">\u63a8\u9001</button></p></form></body></html>";
            return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page);
        }

        // A cast: the config address, the items (url, repeated) and the index of the one to play.
        private static Response cast(IHTTPSession session) {
            List<String> urls = session.getParameters().get("url");
            String index = first(session.getParameters(), "index");
            int at = index.isEmpty() ? 0 : Integer.parseInt(index);
            if (urls == null || at < 0 || at >= urls.size()) return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no item at index");
            EventBus.getDefault().post(new CastEvent(first(session.getParameters(), "config"), urls, at));
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
        }

        // A spider's local proxy: its answer is {status, mime, body stream}.
        private static Response proxy(IHTTPSession session) {
            Map<String, String> params = new HashMap<>();
            for (String key : session.getParameters().keySet()) params.put(key, session.getParameters().get(key).get(0));
            Object[] answer = LoaderRegistry.loader.proxyRequest(params);
            if (answer == null || answer.length < 3) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
            return newChunkedResponse(Response.Status.lookup((Integer) answer[0]), (String) answer[1], (InputStream) answer[2]);
        }

        // The parallel parse page: every web parse of jxs (';' separated) opens url in a frame, for the sniffer.
        private static Response parse(IHTTPSession session) {
            String url = first(session.getParameters(), "url");
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            for (String jx : first(session.getParameters(), "jxs").split(";")) {
                if (!jx.isEmpty()) page.append("<iframe src=\"").append((jx + url).replace("\"", "&quot;")).append("\"></iframe>");
            }
            return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page.append("</body></html>").toString());
        }

        private static String first(Map<String, List<String>> parameters, String key) {
            List<String> values = parameters.get(key);
            return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0).trim();
        }
    }
}
