package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import widgets.ThemeResources;

/**
 * Loads font resources through the core library.
 */
public final class ResourceFonts {
    public static final ThreadLocal<TypedValue> TEMP_VALUE = new ThreadLocal<>();

    // With a callback the font may arrive later through it (and the result here is null).
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, ThemeResources callback, boolean fontCallbackOnMain, boolean isXmlRequest) {
        if (callback == null) {
            return ResourcesCompat.getFont(context, id);
        }
        return ResourcesCompat.getFont(context, id, value, style, callback);
    }
}
