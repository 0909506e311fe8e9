/*
 * Returns the current display metrics from the application context's resources.
 */
package screen;

import android.util.DisplayMetrics;

import com.tornerix.android.tv.App;

public final class ScreenUtil {

    public static DisplayMetrics metrics() {
        return App.context.getResources().getDisplayMetrics();
    }
}
