package app.common;

import android.graphics.Typeface;

/**
 * Receives a loaded font.
 */
public interface FontCallback {

    void onFont(Typeface typeface);
}
