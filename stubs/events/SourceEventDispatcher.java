// Stand-in for media3's MediaSourceEventListener.EventDispatcher: sends each event to every listener with its window and period.
package events;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import load.LoadData;
import source.SourceEventListener;

public class SourceEventDispatcher {

    public final CopyOnWriteArrayList<?> listeners;
    public final int windowIndex;
    public final MediaSource.MediaPeriodId periodId;

    public SourceEventDispatcher() {
        this(new CopyOnWriteArrayList<SourceEventListener>(), 0, null);
    }

    public SourceEventDispatcher(CopyOnWriteArrayList<?> listeners, int windowIndex, MediaSource.MediaPeriodId periodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }

    public void loadStarted(LoadEventInfo info, LoadData data) {
        for (Object listener : this.listeners) ((SourceEventListener) listener).onLoadStarted(this.windowIndex, this.periodId, info, data);
    }

    public void loadCompleted(LoadEventInfo info, LoadData data) {
        for (Object listener : this.listeners) ((SourceEventListener) listener).onLoadCompleted(this.windowIndex, this.periodId, info, data);
    }

    public void loadCanceled(LoadEventInfo info, LoadData data) {
        for (Object listener : this.listeners) ((SourceEventListener) listener).onLoadCanceled(this.windowIndex, this.periodId, info, data);
    }

    public void loadError(LoadEventInfo info, LoadData data, IOException error, boolean wasCanceled) {
        for (Object listener : this.listeners) {
            ((SourceEventListener) listener).onLoadError(this.windowIndex, this.periodId, info, data, error, wasCanceled);
        }
    }

    public void upstreamDiscarded(LoadData data) {
        for (Object listener : this.listeners) ((SourceEventListener) listener).onUpstreamDiscarded(this.windowIndex, this.periodId, data);
    }

    public void downstreamFormatChanged(LoadData data) {
        for (Object listener : this.listeners) ((SourceEventListener) listener).onDownstreamFormatChanged(this.windowIndex, this.periodId, data);
    }
}
