package app.resolve;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The proxy the user set (pref "proxy"): http://host:port or socks5://host:port; the HTTP clients
 * that take this selector send their requests through it. An empty or unreadable text means none.
 */
public final class ProxyHolder extends ProxySelector {

    public static final ProxyHolder INSTANCE = new ProxyHolder();

    public volatile Proxy proxy = Proxy.NO_PROXY;

    public void setProxy(String text) {
        Proxy next = Proxy.NO_PROXY;
        try {
            URI uri = URI.create(text == null ? "" : text.trim());
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (uri.getHost() != null && uri.getPort() > 0) {
                if (scheme.startsWith("http")) next = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(uri.getHost(), uri.getPort()));
                else if (scheme.startsWith("socks")) next = new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved(uri.getHost(), uri.getPort()));
            }
        } catch (IllegalArgumentException ignored) {
        }
        this.proxy = next;
    }

    @Override
    public List<Proxy> select(URI uri) {
        return Collections.singletonList(this.proxy);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }
}
