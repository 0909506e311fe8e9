package app.broker;

import com.tornerix.android.tv.bean.StreamSource;

/**
 * Listener of one channel resolve, bound to the repository of the screen that asked for it.
 */
public abstract class PlayCallback {

    public final ChannelController repository;

    public PlayCallback(ChannelController repository) {
        this.repository = repository;
    }

    /**
     * False once the screen no longer plays, so late results are dropped.
     */
    public abstract boolean isActive();

    public abstract void onSourceUpdated(StreamSource source);

    public abstract void onResolved(StreamSource source);
}
