package app.call;

import app.listener.CallListener;

import java.io.Closeable;

/**
 * A running call; DispatchTask kind 13 tells the listener and closes it.
 */
public abstract class CallTask implements Closeable {

    public CallListener listener;

    @Override
    public abstract void close();
}
