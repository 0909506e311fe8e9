package app.server;

import app.tasks.DispatchTask;

import fi.iki.elonen.NanoHTTPD;

/**
 * Keeps the local HTTP server until a deadline (milliseconds on the nanoTime clock); task
 * (DispatchTask kind 16) stops it after the deadline and reports the state.
 */
public abstract class ServerTimer {

    public final DispatchTask task = new DispatchTask(this, 16);
    public long deadline;
    public int count;
    public boolean paused;
    public String token = "";
    public NanoHTTPD server;

    public abstract void notifyState(boolean running);
}
