package app.resolve;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The HTTP clients built for the current proxy, by key; cleared when the proxy changes so that
 * they are built again with it.
 */
public final class HttpClients {

    private static final HttpClients INSTANCE = new HttpClients();

    public final Map<String, OkHttpClient> clients = new ConcurrentHashMap<>();

    public static HttpClients get() {
        return INSTANCE;
    }
}
