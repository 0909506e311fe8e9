package app.broker;

import com.tornerix.android.tv.bean.StreamSource;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The live screen's channel store: the channel requested last with its request token, the
 * channel remembered for a return, a serial queue for site and channel work, and the listener
 * told when the source being played changes.
 */
public class StreamRepository {

    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final HashMap<Integer, Future<?>> tasks = new HashMap<>();
    public SourceListener sourceListener;
    public StreamSource current;
    public StreamSource remembered;
    public long token;

    /**
     * True while token belongs to the last stored request.
     */
    public boolean isCurrent(long token) {
        synchronized (this.lock) {
            return this.token == token;
        }
    }

    public void store(StreamSource source, long token) {
        synchronized (this.lock) {
            this.current = source;
            this.token = token;
        }
    }

    public void remember(StreamSource source) {
        synchronized (this.lock) {
            this.remembered = source;
        }
    }

    /**
     * Runs task on the serial queue; a still pending task of the same kind is cancelled, so only
     * the newest request of each kind runs.
     */
    public void submit(int kind, Runnable task) {
        synchronized (this.lock) {
            Future<?> previous = this.tasks.put(kind, this.executor.submit(task));
            if (previous != null) {
                previous.cancel(false);
            }
        }
    }

    public interface SourceListener {
        void onSourceChanged(StreamSource source);
    }
}
