package app.server;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * This device's local HTTP server: where peers on the LAN reach it.
 */
public class Server {

    public static final Server instance = new Server();

    public int port;

    /**
     * The server's base URL: on the loopback address when local, otherwise on this device's
     * first site-local IPv4 address.
     */
    public String address(boolean local) {
        return "http://" + (local ? "127.0.0.1" : lanAddress()) + ":" + this.port;
    }

    /**
     * The URL of path on this device's server, as the player on this device reaches it.
     */
    public String buildUrl(String path) {
        return address(true) + path;
    }

    private static String lanAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }
}
