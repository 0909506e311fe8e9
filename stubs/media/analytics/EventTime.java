// Stand-in for media3 AnalyticsListener.EventTime: when an analytics event happened.
package media.analytics;

public final class EventTime {
    public final long realtimeMs;

    public EventTime(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
