// Stand-in for media3's AnalyticsListener: the callbacks VideoPlayer overrides, empty by default; those that several media3 callbacks of one signature could be keep their R8 names.
package w0;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

public interface AnalyticsListener {
    default void D(EventTime eventTime, boolean enabled, int value) {
    }

    default void G(EventTime eventTime, int value, long first, long second) {
    }

    default void I(EventTime eventTime) {
    }

    default void L(EventTime eventTime, int value) {
    }

    default void M(EventTime eventTime, boolean enabled) {
    }

    default void N(EventTime eventTime) {
    }

    default void P(EventTime eventTime, AudioSink.AudioTrackConfig value) {
    }

    default void Q(EventTime eventTime) {
    }

    default void onTracksChanged(EventTime eventTime, Tracks value) {
    }

    default void T(EventTime eventTime) {
    }

    default void U(EventTime eventTime, int value) {
    }

    /**
     * media3's onLoadError also takes the LoadEventInfo and a wasCanceled flag.
     */
    default void onLoadError(EventTime eventTime, MediaLoadData value, IOException exception) {
    }

    default void X(EventTime eventTime, int value) {
    }

    default void Y(EventTime eventTime, int value) {
    }

    default void Z(EventTime eventTime, String text) {
    }

    default void a0(EventTime eventTime, int value) {
    }

    default void b(EventTime eventTime, DecoderCounters value) {
    }

    default void onSurfaceSizeChanged(EventTime eventTime, int first, int second) {
    }

    default void c(EventTime eventTime) {
    }

    /**
     * media3 passes the event time first, then the old and new positions, and then the reason.
     */
    default void onPositionDiscontinuity(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, EventTime eventTime) {
    }

    default void e0(EventTime eventTime, String text) {
    }

    default void onPlayerError(EventTime eventTime, PlaybackException error) {
    }

    default void g(EventTime eventTime, Format value) {
    }

    default void h(EventTime eventTime) {
    }

    default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters value) {
    }

    default void onVideoCodecError(EventTime eventTime, Exception exception) {
    }

    default void onMetadata(EventTime eventTime, Metadata value) {
    }

    default void j(EventTime eventTime, String text) {
    }

    default void j0(EventTime eventTime, boolean enabled) {
    }

    default void k(EventTime eventTime, boolean enabled) {
    }

    /**
     * media3 also passes the render time in ms as a third argument.
     */
    default void onRenderedFirstFrame(EventTime eventTime, Object value) {
    }

    default void m0(EventTime eventTime) {
    }

    /**
     * media3 passes the event time first, then the dropped frame count and the elapsed ms.
     */
    default void onDroppedVideoFrames(int value, long time, EventTime eventTime) {
    }

    default void o(EventTime eventTime) {
    }

    default void p0(EventTime eventTime, AudioSink.AudioTrackConfig value) {
    }

    default void q0(EventTime eventTime, boolean enabled) {
    }

    default void r0(EventTime eventTime, Format value) {
    }

    default void s(EventTime eventTime, int value) {
    }

    default void onPlaybackStateChanged(EventTime eventTime, int state) {
    }

    default void t(EventTime eventTime, MediaLoadData value) {
    }

    default void onVideoSizeChanged(EventTime eventTime, VideoSize value) {
    }

    default void onEvents(Player playerState, androidx.media3.exoplayer.analytics.AnalyticsListener.Events value) {
    }

    default void x(EventTime eventTime, MediaLoadData value) {
    }

    default void y(EventTime eventTime, String text) {
    }
}
