/*
 * Callback contract for media-source load events, each identified by window index and period id;
 * EventDispatcher calls these through runnables posted to each listener's handler.
 */
package app.player;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public interface MediaSourceEventListener {

    void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId);

    void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, int type);

    void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId);

    void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, Exception exception);

    void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId);

    void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId);
}
