package app.broker;

import app.auth.BackgroundTask2;

import com.tornerix.android.tv.App;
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
    // The view model that resolves a stored channel (the live screen sets it).
    public ChannelController viewModel;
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
        if (this.viewModel != null) this.viewModel.getUrl(source, new Request(this, token));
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

    /**
     * The resolve of a stored channel: active while its token is the last stored; changed lines
     * reach the source listener on the main thread (BackgroundTask2 kind 1).
     */
    public static final class Request extends PlayCallback {

        public final long token;

        public Request(StreamRepository repository, long token) {
            super(repository);
            this.token = token;
        }

        @Override
        public boolean isActive() {
            return this.repository.isCurrent(this.token);
        }

        @Override
        public void onSourceUpdated(StreamSource source) {
            App.post(new BackgroundTask2(this, source, this.repository.current, this.token));
        }

        @Override
        public void onResolved(StreamSource source) {
            onSourceUpdated(source);
        }
    }

    public interface SourceListener {
        void onSourceChanged(StreamSource source);
    }
}
