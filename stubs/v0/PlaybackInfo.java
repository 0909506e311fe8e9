// Stand-in for media3's PlaybackInfo: the timeline, period id, state, error, play-when-ready and its suppression, parameters, offload sleep, buffered positions, and the position (us) taken at positionUpdateTimeMs (elapsed ms).
package v0;

import android.os.SystemClock;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;

public class PlaybackInfo {

    /** MediaPeriodId: the period uid. */
    public static final class PeriodId {
        public final Object periodUid;

        public PeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    public static final PeriodId PLACEHOLDER = new PeriodId(new Object());

    public k0.Timeline timeline;
    public PeriodId periodId;
    public long requestedContentPositionUs;
    public int playbackState;
    public PlaybackException playbackError;
    public boolean playWhenReady;
    public int playbackSuppressionReason;
    public PlaybackParameters playbackParameters;
    public boolean sleepingForOffload;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;
    public long positionUs;
    public long positionUpdateTimeMs;

    public PlaybackInfo(k0.Timeline timeline) {
        this.timeline = timeline;
        this.periodId = PLACEHOLDER;
        this.requestedContentPositionUs = -9223372036854775807L;
        this.playbackState = 1;
        this.playbackParameters = PlaybackParameters.DEFAULT;
        this.positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }

    public PlaybackInfo copy() {
        PlaybackInfo info = new PlaybackInfo(this.timeline);
        info.periodId = this.periodId;
        info.requestedContentPositionUs = this.requestedContentPositionUs;
        info.playbackState = this.playbackState;
        info.playbackError = this.playbackError;
        info.playWhenReady = this.playWhenReady;
        info.playbackSuppressionReason = this.playbackSuppressionReason;
        info.playbackParameters = this.playbackParameters;
        info.sleepingForOffload = this.sleepingForOffload;
        info.bufferedPositionUs = this.bufferedPositionUs;
        info.totalBufferedDurationUs = this.totalBufferedDurationUs;
        info.positionUs = this.positionUs;
        info.positionUpdateTimeMs = this.positionUpdateTimeMs;
        return info;
    }

    /**
     * In this stub the position and its update time are copied unchanged and only the offload
     * sleep flag is cleared, whereas media3 projects the position forward from the elapsed time
     * since the last update and stamps the current elapsed realtime.
     */
    public PlaybackInfo copyWithEstimatedPosition() {
        PlaybackInfo info = copy();
        info.sleepingForOffload = false;
        return info;
    }

    public PlaybackInfo copyWithPlaybackState(int playbackState) {
        PlaybackInfo info = copy();
        info.playbackState = playbackState;
        return info;
    }

    /**
     * This stub replaces periodId, the playing period, while media3 keeps periodId and sets its
     * separate loading media period id.
     */
    public PlaybackInfo copyWithLoadingMediaPeriodId(PeriodId periodId) {
        PlaybackInfo info = copy();
        info.periodId = periodId;
        return info;
    }
}
