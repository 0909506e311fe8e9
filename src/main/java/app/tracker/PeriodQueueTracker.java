package app.tracker;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.Timeline.Period;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import app.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the player's queue of media periods: the one playing, the one being read and the one
 * the player reports as current, with the timeline each was last seen in.
 */
public class PeriodQueueTracker {

    public final Period period = new Period();
    public ImmutableList<MediaPeriodId> queue = ImmutableList.of();
    public MediaPeriodId playingPeriod;
    public MediaPeriodId readingPeriod;
    public MediaPeriodId currentPeriod;
    public Map<MediaPeriodId, Timeline> timelines = new HashMap<>();

    public Timeline timelineOf(MediaPeriodId mediaPeriodId) {
        return this.timelines.get(mediaPeriodId);
    }

    /**
     * Records the timeline of every tracked period that the timeline still holds. A period it no
     * longer holds keeps the timeline it was last seen in.
     */
    public void update(Timeline timeline) {
        Map<MediaPeriodId, Timeline> map = new HashMap<>();
        if (this.queue.isEmpty()) {
            put(map, this.playingPeriod, timeline);
            if (!Objects.equal(this.readingPeriod, this.playingPeriod)) {
                put(map, this.readingPeriod, timeline);
            }
            if (!Objects.equal(this.currentPeriod, this.playingPeriod) && !Objects.equal(this.currentPeriod, this.readingPeriod)) {
                put(map, this.currentPeriod, timeline);
            }
        } else {
            for (MediaPeriodId mediaPeriodId : this.queue) {
                put(map, mediaPeriodId, timeline);
            }
            if (!this.queue.contains(this.currentPeriod)) {
                put(map, this.currentPeriod, timeline);
            }
        }
        this.timelines = map;
    }

    private void put(Map<MediaPeriodId, Timeline> map, MediaPeriodId mediaPeriodId, Timeline timeline) {
        if (mediaPeriodId == null) {
            return;
        }
        if (timeline.getIndexOfPeriod(mediaPeriodId.periodUid) != C.INDEX_UNSET) {
            map.put(mediaPeriodId, timeline);
        } else {
            Timeline known = this.timelines.get(mediaPeriodId);
            if (known != null) {
                map.put(mediaPeriodId, known);
            }
        }
    }

    /**
     * The queued period (or, with an empty queue, the playing one) that matches the player's
     * current period and ad position; null when none does.
     */
    public static MediaPeriodId findCurrentPeriod(MediaPlayer player, ImmutableList<MediaPeriodId> queue, MediaPeriodId playingPeriod, Period period) {
        Timeline timeline = player.getCurrentTimeline();
        int periodIndex = player.getCurrentPeriodIndex();
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
        int adGroupAfter = player.isPlayingAd() || timeline.isEmpty() ? C.INDEX_UNSET
                : timeline.getPeriod(periodIndex, period).getAdGroupIndexAfterPositionUs(Util.msToUs(player.getContentPosition()) - period.getPositionInWindowUs());
        for (MediaPeriodId mediaPeriodId : queue) {
            if (matches(mediaPeriodId, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupAfter)) {
                return mediaPeriodId;
            }
        }
        if (queue.isEmpty() && playingPeriod != null
                && matches(playingPeriod, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupAfter)) {
            return playingPeriod;
        }
        return null;
    }

    private static boolean matches(MediaPeriodId mediaPeriodId, Object periodUid, boolean playingAd, int adGroupIndex, int adIndexInAdGroup, int adGroupAfter) {
        if (!mediaPeriodId.periodUid.equals(periodUid)) {
            return false;
        }
        return (playingAd && mediaPeriodId.adGroupIndex == adGroupIndex && mediaPeriodId.adIndexInAdGroup == adIndexInAdGroup)
                || (!playingAd && mediaPeriodId.adGroupIndex == C.INDEX_UNSET && mediaPeriodId.nextAdGroupIndex == adGroupAfter);
    }
}
