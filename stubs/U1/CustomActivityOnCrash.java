// Stand-in for CustomActivityOnCrash (the library is not on the class path): only getAllErrorDetailsFromIntent.
package U1;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Unlike the library's report, this one carries no build date or current date.
 */
public class CustomActivityOnCrash {

    public static final String EXTRA_STACK_TRACE = "cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE";
    public static final String EXTRA_ACTIVITY_LOG = "cat.ereza.customactivityoncrash.EXTRA_ACTIVITY_LOG";

    /** The app version, the device and the stack trace (and activity log) the crash intent carries. */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String version = "Unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ignored) {
        }
        StringBuilder builder = new StringBuilder();
        builder.append("App version: ").append(version).append(" \n");
        builder.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" \n");
        builder.append("Android: ").append(Build.VERSION.RELEASE).append(" \n \n");
        builder.append("Stack trace:  \n");
        String stackTrace = intent.getStringExtra(EXTRA_STACK_TRACE);
        builder.append(stackTrace == null ? "" : stackTrace);
        String activityLog = intent.getStringExtra(EXTRA_ACTIVITY_LOG);
        if (activityLog != null) {
            builder.append("\nUser actions: \n").append(activityLog);
        }
        return builder.toString();
    }
}
