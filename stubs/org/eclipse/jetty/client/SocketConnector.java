// Stand-in for Jetty's client SocketConnector, for its static logger (Jetty is not on the class path).
package org.eclipse.jetty.client;

import app.log.Logger;

public class SocketConnector {
    public static final Object LOG = new Logger("org.eclipse.jetty.client");
}
