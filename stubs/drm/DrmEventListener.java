// Stand-in for media3's DrmSessionEventListener.
package drm;

import androidx.media3.exoplayer.source.MediaSource;

public interface DrmEventListener {

    void onSessionAcquired(int windowIndex, MediaSource.MediaPeriodId periodId, int state);

    void onKeysLoaded(int windowIndex, MediaSource.MediaPeriodId periodId);

    void onSessionError(int windowIndex, MediaSource.MediaPeriodId periodId, Exception error);

    void onKeysRestored(int windowIndex, MediaSource.MediaPeriodId periodId);

    void onKeysRemoved(int windowIndex, MediaSource.MediaPeriodId periodId);

    void onSessionReleased(int windowIndex, MediaSource.MediaPeriodId periodId);
}
