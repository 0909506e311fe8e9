/*
 * Implements MediaPlayer over plain fields, so each getter returns whatever was last assigned. The
 * AnalyticsCollector built in the constructor receives this player and reads its timeline, item,
 * period and ad positions through these getters. Nothing here keeps the fields consistent with
 * each other; the code that drives playback must set them together.
 */
package app.exo;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;

import app.analytics.AnalyticsCollector;
import app.media.MediaPlayer;

/**
 * Keeps the playback state the analytics collector reads. It decodes nothing; whoever drives
 * playback sets the fields.
 */
public class PlayerImpl implements MediaPlayer {

    public final AnalyticsCollector analytics;
    public Timeline timeline = Timeline.EMPTY;
    public int periodIndex;
    public int mediaItemIndex;
    /**
     * C.INDEX_UNSET here means no ad is playing, and isPlayingAd derives its answer from this
     * field alone.
     */
    public int adGroupIndex = C.INDEX_UNSET;
    public int adIndexInAdGroup = C.INDEX_UNSET;
    public long contentPosition;
    public long bufferedDuration;

    public PlayerImpl() {
        // Passing this lets the collector read the player's state through the getters below.
        this.analytics = new AnalyticsCollector(this);
    }

    /**
     * Returns the same Timeline as getCurrentTimeline.
     */
    public Timeline currentTimeline() {
        return this.timeline;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return this.timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return this.periodIndex;
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return this.mediaItemIndex;
    }

    @Override
    public boolean isPlayingAd() {
        return this.adGroupIndex != C.INDEX_UNSET;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return this.adGroupIndex;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return this.adIndexInAdGroup;
    }

    @Override
    public long getContentPosition() {
        return this.contentPosition;
    }

    @Override
    public long getTotalBufferedDuration() {
        return this.bufferedDuration;
    }
}
