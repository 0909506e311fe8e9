package app.emoji;

import android.content.Context;

/**
 * Loads the emoji font in the background (emoji2's BackgroundDefaultLoader): it keeps the
 * application context the font config is made from.
 */
public final class BackgroundFontLoader {

    public final Context context;

    public BackgroundFontLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
