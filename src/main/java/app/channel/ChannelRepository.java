package app.channel;

/**
 * Decides whether a channel load goes ahead: a channel whose URL the player already plays is not
 * loaded again unless the load is a retry. The last accepted URL and its time are kept.
 */
public final class ChannelRepository {

    public static final ChannelRepository instance = new ChannelRepository();

    public String url = "";
    public long time;

    public synchronized boolean loadChannel(String url, String playerUrl, long time, boolean retry) {
        if (!retry && url != null && url.equals(playerUrl)) {
            return false;
        }
        // A retry is needed only once the worker no longer serves the player's URL.
        if (retry && playerUrl != null && playerUrl.equals(ProxyWorker.INSTANCE.snapshot().url)) {
            return false;
        }
        this.url = url == null ? "" : url;
        this.time = time;
        return true;
    }
}
