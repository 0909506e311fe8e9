// Stand-in for media3's CompositeMediaSource: the event dispatchers and the child-to-parent id, window and time mapping (identity by default).
package source;

import androidx.media3.exoplayer.source.MediaSource;

import drm.DrmEventDispatcher;
import events.SourceEventDispatcher;

public class CompositeSource {

    public final SourceEventDispatcher eventDispatcher = new SourceEventDispatcher();
    public final DrmEventDispatcher drmDispatcher = new DrmEventDispatcher();

    public SourceEventDispatcher createEventDispatcher(MediaSource.MediaPeriodId periodId) {
        return new SourceEventDispatcher(this.eventDispatcher.listeners, 0, periodId);
    }

    public MediaSource.MediaPeriodId mapPeriodId(Object childId, MediaSource.MediaPeriodId periodId) {
        return periodId;
    }

    public int mapWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    public long mapPosition(Object childId, long mediaTimeMs, MediaSource.MediaPeriodId periodId) {
        return mediaTimeMs;
    }
}
