package app.channel;

import app.broker2.SessionMetadata;

import net.HttpHelper;

import okhttp3.Response;

/**
 * State of the local HLS proxy that serves the running VSTC worker's channel: the worker
 * generation, its broker session, the proxied playlist URL and the segment served last. Fields
 * change together under lock; generation 0 means no worker runs.
 */
public final class ProxyWorker {

    public static final ProxyWorker INSTANCE = new ProxyWorker();

    public final Object lock = new Object();
    public long generation;
    public SessionMetadata session;
    public String url = "";
    public String segment = "";

    /**
     * A copy of the four fields taken under lock.
     */
    public ProxyWorker snapshot() {
        ProxyWorker copy = new ProxyWorker();
        synchronized (this.lock) {
            copy.generation = this.generation;
            copy.session = this.session;
            copy.url = this.url;
            copy.segment = this.segment;
        }
        return copy;
    }

    /**
     * The proxied playlist text of the worker with that generation, or "" when another worker
     * runs now or the proxy does not answer.
     */
    public static String readPlaylist(long generation) {
        String url;
        synchronized (INSTANCE.lock) {
            if (INSTANCE.generation != generation || INSTANCE.url.isEmpty()) return "";
            url = INSTANCE.url;
        }
        try (Response response = HttpHelper.newCall(url).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
