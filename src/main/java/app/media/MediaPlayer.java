package app.media;

import androidx.media3.common.Timeline;

/**
 * The player state the analytics side reads: timeline, current period and item, ad position and
 * buffered duration.
 */
public interface MediaPlayer {

    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    int getCurrentMediaItemIndex();

    boolean isPlayingAd();

    int getCurrentAdGroupIndex();

    int getCurrentAdIndexInAdGroup();

    long getContentPosition();

    long getTotalBufferedDuration();
}
