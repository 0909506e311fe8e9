// Stand-in for the public page that AuthApi's host discovery reads (HttpClients.buildPageCall): HTTPS on 127.0.0.1:443 under the page's host (mapped by the hosts file), answering with the auth hosts its operator published, in the page format that ModuleParser reads.
package authserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiscoveryPage {

    public static HttpsServer server;
    static final List<String> published = new ArrayList<>();

    /** Starts the page once; it shares the auth server's certificate. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        AuthServer.start();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(AuthServer.tls));
        server.createContext("/trpc.universal_backend_service.page_server_rpc.PageServer/GetPageData", exchange -> {
            byte[] page;
            try {
                page = page().toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception exception) {
                page = new byte[0];
            }
            AuthServer.send(exchange, page.length == 0 ? 500 : 200, page);
        });
        server.start();
    }

    /** Takes the page down. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        published.clear();
    }

    /** The operator publishes an auth base URL on the page. */
    public static synchronized void publish(String baseUrl) {
        published.add(baseUrl);
    }

    private static synchronized JSONObject page() throws Exception {
        Base64.Encoder b64 = Base64.getEncoder();
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(System.getProperty("authserver.discovery_key").getBytes(StandardCharsets.US_ASCII), "DES"));
        JSONArray items = new JSONArray();
        for (String url : published) {
            String comment = b64.encodeToString(cipher.doFinal(("LITTLEAPPLE_AUTH_V1=" + url).getBytes(StandardCharsets.UTF_8)));
            JSONObject complex = new JSONObject()
                    .put("user", new JSONObject().put("base", new JSONObject().put("id", b64.encodeToString("123456789".getBytes(StandardCharsets.UTF_8)))))
                    .put("content", new JSONObject().put("content", b64.encodeToString(comment.getBytes(StandardCharsets.UTF_8))))
                    .put("base", new JSONObject().put("time", System.currentTimeMillis() / 1000L));
            items.put(new JSONObject().put("complex_json", complex.toString()));
        }
        JSONObject module = new JSONObject().put("module_datas", new JSONArray().put(new JSONObject()
                .put("item_data_lists", new JSONObject().put("item_datas", items))));
        return new JSONObject().put("data", new JSONObject().put("has_next_page", false).put("module_list_datas", new JSONArray().put(module)));
    }
}
