package app.source;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * Receives the media data a source reports, tagged with the window index and the media period.
 */
public interface SourceEventListener {

    void onMediaData(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);
}
