// Stand-in for media3's RtspMediaSource (R8 name H0.u_2): only the members the app calls; keeps the timeline state and reports each refresh.
package H0;

public class u_2 {
    // Timeline duration in microseconds.
    public long v = -9223372036854775807L;
    // Seekable.
    public boolean w;
    // Live.
    public boolean x;
    // Timeline is a placeholder.
    public boolean y = true;
    public int refreshCount;
    public Runnable onRefresh;

    // notifySourceInfoRefreshed
    public void w() {
        this.refreshCount++;
        if (this.onRefresh != null) {
            this.onRefresh.run();
        }
    }
}
