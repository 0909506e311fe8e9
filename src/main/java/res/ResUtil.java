/*
 * Formats a string resource with args through the application context.
 */
package res;

import com.tornerix.android.tv.App;

public final class ResUtil {

    public static String getString(int resId, Object... args) {
        return App.context.getString(resId, args);
    }
}
