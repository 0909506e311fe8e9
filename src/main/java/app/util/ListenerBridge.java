package app.util;

/**
 * Forwards a source's events to its delegate's target listener.
 */
public class ListenerBridge {

    public final Object delegate;

    public ListenerBridge(Object delegate) {
        this.delegate = delegate;
    }
}
