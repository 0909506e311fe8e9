/*
 * Builds EventTime stamps for player events and hands each event to every registered
 * AnalyticsListener. sendEvent first records the time under the event id, so a later event with
 * the same id replaces the earlier entry. The eventTime helpers choose the timeline and window an
 * event belongs to: the queue tracker's timeline for a known period, otherwise the player's
 * current timeline when the window index lies inside it, otherwise Timeline.EMPTY.
 */
package app.analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import app.media.MediaPlayer;
import app.tracker.PeriodQueueTracker;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stamps player events with an EventTime and hands them to every analytics listener. The last
 * event time of each event id is kept.
 */
public class AnalyticsCollector {

    public final MediaPlayer player;
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    /**
     * Copy-on-write iteration lets a listener be added or removed during sendEvent without
     * disturbing the loop.
     */
    public final CopyOnWriteArraySet<AnalyticsListener> listeners = new CopyOnWriteArraySet<>();
    public final SparseArray<EventTime> eventTimes = new SparseArray<>();
    /**
     * A scratch object that getPeriodByUid fills on each lookup, so it is shared across calls.
     */
    private final Timeline.Period period = new Timeline.Period();

    public AnalyticsCollector(MediaPlayer player) {
        this.player = player;
    }

    public void sendEvent(EventTime eventTime, int eventId, ListenerSet.Event<AnalyticsListener> event) {
        this.eventTimes.put(eventId, eventTime);
        for (AnalyticsListener listener : this.listeners) {
            event.invoke(listener);
        }
    }

    public EventTime readingEventTime() {
        return eventTime(this.queueTracker.readingPeriod);
    }

    /**
     * The session manager reported an error; the id is that of the DRM error event.
     */
    public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        EventTime eventTime = eventTime(windowIndex, mediaPeriodId);
        sendEvent(eventTime, AnalyticsListener.EVENT_DRM_SESSION_MANAGER_ERROR, listener -> listener.onDrmSessionManagerError(eventTime, error));
    }

    /**
     * A session was acquired in the given state.
     */
    public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        EventTime eventTime = eventTime(windowIndex, mediaPeriodId);
        sendEvent(eventTime, AnalyticsListener.EVENT_DRM_SESSION_ACQUIRED, listener -> listener.onDrmSessionAcquired(eventTime, state));
    }

    private EventTime eventTime(MediaPeriodId mediaPeriodId) {
        // A null id, or a period the tracker does not know, falls back to the player's current
        // window.
        Timeline known = mediaPeriodId == null ? null : this.queueTracker.timelineOf(mediaPeriodId);
        if (known == null) {
            int windowIndex = this.player.getCurrentMediaItemIndex();
            Timeline timeline = this.player.getCurrentTimeline();
            // Example: window index 3 on a two-window timeline is out of range, so the event is
            // stamped against Timeline.EMPTY and keeps index 3.
            return eventTime(windowIndex < timeline.getWindowCount() ? timeline : Timeline.EMPTY, windowIndex, null);
        }
        return eventTime(known, known.getPeriodByUid(mediaPeriodId.periodUid, this.period).windowIndex, mediaPeriodId);
    }

    private EventTime eventTime(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (mediaPeriodId != null) {
            // For an id the tracker does not know, the given window index and id are kept on an
            // empty timeline rather than the player's.
            return this.queueTracker.timelineOf(mediaPeriodId) != null ? eventTime(mediaPeriodId) : eventTime(Timeline.EMPTY, windowIndex, mediaPeriodId);
        }
        Timeline timeline = this.player.getCurrentTimeline();
        return eventTime(windowIndex < timeline.getWindowCount() ? timeline : Timeline.EMPTY, windowIndex, null);
    }

    private EventTime eventTime(Timeline timeline, int windowIndex, MediaPeriodId mediaPeriodId) {
        // The one content position fills both the event position and the current position, and the
        // player's timeline, window and the tracker's currentPeriod fill the current-state half.
        long position = this.player.getContentPosition();
        return new EventTime(SystemClock.elapsedRealtime(), timeline, windowIndex, mediaPeriodId, position, this.player.getCurrentTimeline(),
                this.player.getCurrentMediaItemIndex(), this.queueTracker.currentPeriod, position, this.player.getTotalBufferedDuration());
    }
}
