// Stand-in for media3's RtspMediaSource: only the members the app calls; keeps the timeline state and reports each refresh.
package H0;

public class RtspMediaSource {
    public long timelineDurationUs = -9223372036854775807L;
    public boolean timelineIsSeekable;
    public boolean timelineIsLive;
    public boolean timelineIsPlaceholder = true;
    public int refreshCount;
    public Runnable onRefresh;

    public void notifySourceInfoRefreshed() {
        this.refreshCount++;
        if (this.onRefresh != null) {
            this.onRefresh.run();
        }
    }
}
