/*
 * Stores, when run, which line a live channel uses: the line's name goes to preferences under a
 * key built from the channel's name.
 */
package app.store;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.bean.Live;

/**
 * Remembers the line (live source) chosen for a channel.
 */
public class LiveSaveTask implements Runnable {
    /**
     * Kept from the constructor; run does not read it.
     */
    public final int kind;
    public final StreamSource channel;
    public final Live live;

    public LiveSaveTask(StreamSource channel, Live live, int kind) {
        this.kind = kind;
        this.channel = channel;
        this.live = live;
    }

    @Override
    public void run() {
        // Nothing is stored unless both a channel and a line are set.
        if (this.channel == null || this.live == null) return;
        Prefs.put(this.live.getName(), "live_line_" + this.channel.getName());
    }
}
