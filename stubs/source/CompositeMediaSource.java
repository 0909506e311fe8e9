// Stand-in for media3's CompositeMediaSource (whose members are protected): the event dispatchers and the child-to-parent id, window and time mapping (identity by default).
package source;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public class CompositeMediaSource {

    public final MediaSourceEventListener.EventDispatcher eventDispatcher = new MediaSourceEventListener.EventDispatcher();
    public final DrmSessionEventListener.EventDispatcher drmEventDispatcher = new DrmSessionEventListener.EventDispatcher();

    public MediaSourceEventListener.EventDispatcher createEventDispatcher(MediaSource.MediaPeriodId periodId) {
        return this.eventDispatcher.withParameters(0, periodId);
    }

    public MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(Object childId, MediaSource.MediaPeriodId periodId) {
        return periodId;
    }

    public int getWindowIndexForChildWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    public long getMediaTimeForChildMediaTime(Object childId, long mediaTimeMs, MediaSource.MediaPeriodId periodId) {
        return mediaTimeMs;
    }
}
