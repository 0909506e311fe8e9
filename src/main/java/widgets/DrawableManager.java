/*
 * Lazily creates one shared instance, and loads drawables through appcompat's
 * ResourceManagerInternal singleton.
 */
package widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Drawables with appcompat's tinting and vector support.
 */
public final class DrawableManager {
    public static DrawableManager instance;
    public final DrawableManager resourceManager = this;

    /**
     * Synchronized so that two threads calling first both get the one instance.
     */
    public static synchronized DrawableManager get() {
        if (instance == null) {
            instance = new DrawableManager();
        }
        return instance;
    }

    public Drawable getDrawable(Context context, int id, boolean failIfNotKnown) {
        // Delegates to ResourceManagerInternal, which resolves the id for the given context.
        return ResourceManagerInternal.get().getDrawable(context, id);
    }
}
