// Stand-in for media3's AnalyticsListener.EventTime (R8 name w0.a_2): the elapsed realtime a, the timeline b and the window index c.
package w0;

public class a_2 {
    public final long a;
    public k0.Timeline b;
    public final int c;

    public a_2(long realtimeMs, int windowIndex) {
        this.a = realtimeMs;
        this.c = windowIndex;
    }

    public a_2(long realtimeMs, k0.Timeline timeline, int windowIndex) {
        this(realtimeMs, windowIndex);
        this.b = timeline;
    }
}
