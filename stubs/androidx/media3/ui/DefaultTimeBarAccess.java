// Stand-in for the private stopScrubbing(boolean) of media3's DefaultTimeBar, which the app's posted stop-scrubbing runnable calls; hands on to the real method.
package androidx.media3.ui;

import java.lang.reflect.Method;

public final class DefaultTimeBarAccess {
    public static void stopScrubbing(DefaultTimeBar bar, boolean canceled) {
        try {
            Method method = DefaultTimeBar.class.getDeclaredMethod("stopScrubbing", boolean.class);
            method.setAccessible(true);
            method.invoke(bar, canceled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
