/*
 * Carries one renderer input-format change and delivers it to a listener as the video or the audio
 * callback, choosing by kind each time invoke runs. The same instance can be invoked for each
 * listener in turn.
 */
package app.analytics;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

/**
 * A renderer's new input format. Kind 0 is the video renderer, any other kind the audio renderer.
 */
public final class FormatChangedEvent implements ListenerSet.Event<AnalyticsListener> {

    public final EventTime eventTime;
    public final Format format;
    /**
     * Handed to the listener unchanged, together with the event time and format.
     */
    public final DecoderReuseEvaluation evaluation;
    public final int kind;

    public FormatChangedEvent(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int kind) {
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = evaluation;
        this.kind = kind;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        if (this.kind == 0) {
            listener.onVideoInputFormatChanged(this.eventTime, this.format, this.evaluation);
        } else {
            listener.onAudioInputFormatChanged(this.eventTime, this.format, this.evaluation);
        }
    }
}
