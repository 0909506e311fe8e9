/*
 * Resolves reflective handles into the platform's hidden activity thread once, when the class
 * loads. It gets the Activity fields that hold the main thread and the activity token, and the
 * thread's stop and relaunch methods. Each lookup catches every Throwable and gives null, so
 * callers must check a handle before using it.
 */
package app.tasks;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflective handles on the activity thread used by the recreate path of DispatchTask kind 0,
 * ActivityLifecycleWatcher and PostedTask kind 2. A handle that cannot be resolved stays null.
 */
public final class ActivityReflection {

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static fields initialize in order, so the class must resolve before the method handles;
     * findMethod gives null when it is missing.
     */
    public static final Class<?> activityThreadClass = findActivityThread();
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    /**
     * Both signatures of the stop method are looked up, with and without the reason string; either
     * or both may be null.
     */
    public static final Method performStopWithReason = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStop = findMethod("performStopActivity", IBinder.class, boolean.class);
    /**
     * Looked up only on API 26 and 27; on any other version it stays null.
     */
    public static final Method requestRelaunch = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ? findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private static Class<?> findActivityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            // getDeclaredField sees only fields declared on Activity itself; setAccessible opens
            // the private field.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... types) {
        if (activityThreadClass == null) return null;
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
