package frame;

import android.view.Choreographer;

import app.youtube.parser.MediaParser;

/**
 * The Choreographer callback of a frame provider (MediaParser kind 14): hands each frame time to
 * the provider's source.
 */
public final class FrameTicker implements Choreographer.FrameCallback {
    public final MediaParser provider;
    public final int kind;

    public FrameTicker(MediaParser provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ((anim.FrameSource) this.provider.primary).onFrame(frameTimeNanos / 1000000);
    }
}
