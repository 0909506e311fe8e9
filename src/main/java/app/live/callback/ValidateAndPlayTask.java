/*
 * Runs inside tryLoadChannel's token-gate restart. It asks ChannelRepository to load the channel's
 * URL against the player's current URL at the given time, passing the retry flag as the last
 * argument. The outcome is written into the caller's shared `found` array, and on success the
 * activity fetches the channel.
 */
package app.live.callback;

import app.channel.ChannelRepository;

import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;

public final class ValidateAndPlayTask implements Runnable {

    public final LiveActivity activity;
    public final boolean[] found;
    public final boolean retry;
    public final StreamSource channel;
    public final long time;

    public ValidateAndPlayTask(LiveActivity activity, boolean[] found, boolean retry, StreamSource channel, long time) {
        this.activity = activity;
        this.found = found;
        this.retry = retry;
        this.channel = channel;
        this.time = time;
    }

    @Override
    public final void run() {
        LiveActivity liveActivity = this.activity;
        boolean retry = this.retry;
        StreamSource channel = this.channel;
        long time = this.time;
        boolean load = false;
        // The two branches differ only in the last argument, which equals `retry`.
        if (retry) {
            ChannelRepository repository = ChannelRepository.instance;
            String url = channel.getUrl();
            String playerUrl = liveActivity.player.url;
            load = repository.loadChannel(url, playerUrl, time, true);
        } else {
            ChannelRepository repository = ChannelRepository.instance;
            String url = channel.getUrl();
            String playerUrl = liveActivity.player.url;
            load = repository.loadChannel(url, playerUrl, time, false);
        }

        // found[0] is written whether or not the load succeeded. The caller reads it only after
        // restartIfReady returns.
        this.found[0] = load;
        if (load) {
            liveActivity.fetch(channel);
        }

    }
}
