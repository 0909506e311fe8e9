// Stand-in for media3's DrmSessionEventListener.EventDispatcher: sends each event to every listener with its window and period.
package drm;

import androidx.media3.exoplayer.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class DrmEventDispatcher {

    public final CopyOnWriteArrayList<DrmEventListener> listeners;
    public final int windowIndex;
    public final MediaSource.MediaPeriodId periodId;

    public DrmEventDispatcher() {
        this(new CopyOnWriteArrayList<>(), 0, null);
    }

    public DrmEventDispatcher(CopyOnWriteArrayList<DrmEventListener> listeners, int windowIndex, MediaSource.MediaPeriodId periodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }

    public void sessionAcquired(int state) {
        for (DrmEventListener listener : this.listeners) listener.onSessionAcquired(this.windowIndex, this.periodId, state);
    }

    public void keysLoaded() {
        for (DrmEventListener listener : this.listeners) listener.onKeysLoaded(this.windowIndex, this.periodId);
    }

    public void sessionError(Exception error) {
        for (DrmEventListener listener : this.listeners) listener.onSessionError(this.windowIndex, this.periodId, error);
    }

    public void keysRestored() {
        for (DrmEventListener listener : this.listeners) listener.onKeysRestored(this.windowIndex, this.periodId);
    }

    public void keysRemoved() {
        for (DrmEventListener listener : this.listeners) listener.onKeysRemoved(this.windowIndex, this.periodId);
    }

    public void sessionReleased() {
        for (DrmEventListener listener : this.listeners) listener.onSessionReleased(this.windowIndex, this.periodId);
    }
}
