// Stand-in for media3's Player.Listener as the player stand-in calls it (onTimelineChanged gets only the reason, onMediaItemTransition the stand-in MediaItem): every callback empty by default.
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

/**
 * Unlike media3's Player.Listener, this interface extends nothing, so a real Player cannot take
 * it, and it declares no onShuffleModeEnabledChanged, onVolumeChanged or
 * onPlaylistMetadataChanged.
 */
public interface Listener {
    default void onIsLoadingChanged(boolean isLoading) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onCues(List cues) {
    }

    default void onAvailableCommandsChanged(Player.Commands commands) {
    }

    default void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onTracksChanged(Tracks tracks) {
    }

    default void onPlaybackSuppressionReasonChanged(int reason) {
    }

    default void onPlayerErrorChanged(PlaybackException error) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    // A callback without arguments under its R8 name: media3's Player.Listener has none that it
    // could be besides onRenderedFirstFrame, so its name is not known.
    default void d0() {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    default void onMetadata(Metadata metadata) {
    }

    default void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    default void onEvents(Player player, Player.Events events) {
    }

    default void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onCues(CueGroup cues) {
    }

    default void onTimelineChanged(int reason) {
    }

    default void onPlayerError(PlaybackException error) {
    }
}
