package app.server;

import server.LocalServer;

/**
 * Restarts the running push server so that it serves with the settings changed since it started.
 */
public final class RemoteServer {

    public static final RemoteServer INSTANCE = new RemoteServer();

    public void refresh() {
        LocalServer server = LocalServer.instance;
        if (server.http == null || !server.http.isAlive()) return;
        server.stop();
        server.start();
    }
}
