package app.rtsp;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a session's requests one step at a time. Replies are matched to their request through the
 * sender's registry, keyed by sequence number.
 */
public class RtspClient {

    public Object session;
    public final Sender sender = new Sender();
    public final ArrayDeque<Runnable> steps = new ArrayDeque<>();
    public boolean hasPending;
    public volatile boolean closed;
    public Object listener;

    /**
     * Runs the next queued step, if any.
     */
    public void proceed() {
        Runnable next = this.steps.poll();
        if (next != null) {
            next.run();
        }
    }

    public static final class Sender {

        public final Registry registry = new Registry();
    }

    public static final class Registry {

        public final Map<Integer, PendingResponse> handlers = new HashMap<>();
    }
}
