package app.media2;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;

/**
 * The renderers factory VideoPlayer builds its player with.
 */
public final class CustomRenderersFactory extends DefaultRenderersFactory {

    public CustomRenderersFactory(Context context) {
        super(context);
    }
}
