// Stand-in for media3's AnalyticsListener.EventTime: the elapsed realtime, the timeline and the window index.
package w0;

public class EventTime {
    public final long realtimeMs;
    public k0.Timeline timeline;
    public final int windowIndex;

    public EventTime(long realtimeMs, int windowIndex) {
        this.realtimeMs = realtimeMs;
        this.windowIndex = windowIndex;
    }

    public EventTime(long realtimeMs, k0.Timeline timeline, int windowIndex) {
        this(realtimeMs, windowIndex);
        this.timeline = timeline;
    }
}
