package app.media2;

import android.content.Context;

/**
 * The renderers factory VideoPlayer builds its player with.
 */
public final class CustomRenderersFactory extends v0.j_2 {

    public CustomRenderersFactory(Context context) {
        super(context);
    }
}
