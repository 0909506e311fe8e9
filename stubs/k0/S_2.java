// Stand-in for media3's Player.Listener (R8 name k0.S_2): every callback under its R8 name, empty by default.
package k0;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

public interface S_2 {
    // onIsLoadingChanged
    default void A(boolean isLoading) {
    }

    // onRenderedFirstFrame
    default void B() {
    }

    // onLoadingChanged
    default void C(boolean isLoading) {
    }

    // onCues(List)
    default void E(List cues) {
    }

    // onAvailableCommandsChanged
    default void F(Player.Commands commands) {
    }

    // onDeviceVolumeChanged
    default void H(int volume, boolean muted) {
    }

    // onPlayWhenReadyChanged
    default void J(int reason, boolean playWhenReady) {
    }

    // onVideoSizeChanged
    default void K(VideoSize videoSize) {
    }

    // onTracksChanged
    default void O(Tracks tracks) {
    }

    // onPlaybackSuppressionReasonChanged
    default void S(int reason) {
    }

    // onPlayerErrorChanged
    default void W(PlaybackException error) {
    }

    // onPlaybackStateChanged
    default void a(int state) {
    }

    // onSkipSilenceEnabledChanged
    default void c0(boolean enabled) {
    }

    // onSurfaceSizeChanged / onRenderedFirstFrame variant
    default void d0() {
    }

    // onRepeatModeChanged
    default void e(int repeatMode) {
    }

    // onPositionDiscontinuity
    default void f0(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    // onSurfaceSizeChanged
    default void g0(int width, int height) {
    }

    // onPlaybackParametersChanged
    default void l0(PlaybackParameters parameters) {
    }

    // onTrackSelectionParametersChanged
    default void m(TrackSelectionParameters parameters) {
    }

    // onMetadata
    default void n(Metadata metadata) {
    }

    // onMediaMetadataChanged
    default void p(MediaMetadata metadata) {
    }

    // onEvents
    default void q(Player player, Player.Events events) {
    }

    // onMediaItemTransition
    default void r(F_2 mediaItem, int reason) {
    }

    // onIsPlayingChanged
    default void t0(boolean isPlaying) {
    }

    // onCues(CueGroup)
    default void u(CueGroup cues) {
    }

    // onTimelineChanged
    default void v(int reason) {
    }

    // onPlayerError
    default void z(PlaybackException error) {
    }
}
