package app.resolve;

import app.media2.LocalProxyRetryPolicy;

import java.util.regex.Pattern;

/**
 * Stall tracker of the player for URLs served by the local vstc proxy: http on a loopback address with an explicit port and a
 * path /vstc/<channel id: 64 lowercase hex>/<digits>/ then index.m3u8 or hls-seg-<digits>.ts.
 */
public final class LoadTask {

    // Group 1 is the channel id.
    public static final Pattern PATH = Pattern.compile("^/vstc/([0-9a-f]{64})/[0-9]+/(?:index\\.m3u8|hls-seg-[0-9]+\\.ts)$");

    // Stall tracking of the current proxy URL: the URL and its channel id, whether tracking is on
    // and has started, when the current stall began (-1: none), the escalation stage, and the last
    // progress sample (sampleTime -1: none).
    public String url = "";
    public String channelId = "";
    public boolean enabled;
    public boolean started;
    public long stallStart = -1L;
    public int stage;
    public long sampleTime = -1L;
    public long samplePosition = -1L;
    public long sampleHead = -1L;
    public long sampleSequence = -1L;

    // A reload is followed by this back-off in which the ladder does not reload again.
    public static final long RELOAD_BACKOFF = 30000L;

    public long lastReload = -1L;

    /**
     * Feeds a progress sample. If the position moved forward since the baseline, any stall is over
     * and escalation starts again at stage 0. The sample becomes the new baseline.
     */
    public void update(long now, long position, long head, long sequence) {
        if (this.sampleTime >= 0L && position > this.samplePosition) {
            this.stallStart = -1L;
            this.stage = 0;
        }
        this.sampleTime = now;
        this.samplePosition = position;
        this.sampleHead = head;
        this.sampleSequence = sequence;
    }

    // Time left of the back-off after the last reload, 0 when none runs.
    public long getWait(long now) {
        return this.lastReload < 0L ? 0L : Math.max(0L, this.lastReload + RELOAD_BACKOFF - now);
    }

    public void markReload(long now) {
        this.lastReload = now;
    }

    public void clearSample() {
        this.sampleTime = -1L;
        this.samplePosition = -1L;
        this.sampleHead = -1L;
        this.sampleSequence = -1L;
    }

    public static boolean matches(String url) {
        return LocalProxyRetryPolicy.isLocalVideoUrl(url);
    }

    /**
     * Only the proxy's own playlists are tracked by the playlist cache.
     */
    public static boolean shouldTrack(String url) {
        return matches(url);
    }
}
