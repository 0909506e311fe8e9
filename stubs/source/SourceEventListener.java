// Stand-in for media3's MediaSourceEventListener (the load and format events a composite source forwards).
package source;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;

import load.LoadData;

public interface SourceEventListener {

    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, LoadData data);

    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, LoadData data);

    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, LoadData data);

    void onLoadError(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo info, LoadData data, IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId periodId, LoadData data);

    void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId periodId, LoadData data);
}
