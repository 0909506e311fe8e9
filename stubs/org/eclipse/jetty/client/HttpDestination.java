// Stand-in for Jetty's client HttpDestination, which owns a connection (Jetty is not on the class path): onException records a failure, returnConnection takes the connection back.
package org.eclipse.jetty.client;

public class HttpDestination {
    public Throwable failure;
    public boolean finished;

    public void onException(Throwable throwable) {
        this.failure = throwable;
    }

    public void returnConnection(AbstractHttpConnection connection, boolean close) {
        this.finished = close;
    }
}
