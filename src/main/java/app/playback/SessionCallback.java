/*
 * Passes each media-session transport command straight to the VideoPlayer given at construction,
 * keeping no state of its own, so the seek position reaches seekTo unchanged.
 */
package app.playback;

import android.support.v4.media.session.MediaSessionCompat;

import app.resolve.VideoPlayer;

/**
 * Media-session transport controls of a VideoPlayer: play, pause and seek.
 */
public final class SessionCallback extends MediaSessionCompat.Callback {

    public final VideoPlayer player;

    public SessionCallback(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlay() {
        this.player.play();
    }

    @Override
    public void onPause() {
        this.player.pause();
    }

    @Override
    public void onSeekTo(long position) {
        this.player.seekTo(position);
    }
}
