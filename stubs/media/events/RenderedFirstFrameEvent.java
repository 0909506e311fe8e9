// Stand-in for the analytics event of media3's onRenderedFirstFrame (the lambda DefaultAnalyticsCollector sends): the event time, the video output and the render time.
package media.events;

import media.analytics.EventTime;

public final class RenderedFirstFrameEvent {
    public final EventTime time;
    public final Object output;
    public final long renderTimeMs;

    public RenderedFirstFrameEvent(EventTime time, Object output, long renderTimeMs) {
        this.time = time;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }
}
