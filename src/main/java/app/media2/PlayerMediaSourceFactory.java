package app.media2;

import k0.F_2;

import L0.a_2;

/**
 * The media source factory VideoPlayer builds its player with: one source per media item.
 */
public final class PlayerMediaSourceFactory implements a_2.Factory {

    public final boolean isTv;
    public final boolean fullscreen;

    public PlayerMediaSourceFactory(boolean isTv, boolean fullscreen) {
        this.isTv = isTv;
        this.fullscreen = fullscreen;
    }

    @Override
    public a_2 e(F_2 mediaItem) {
        return new a_2(mediaItem);
    }
}
