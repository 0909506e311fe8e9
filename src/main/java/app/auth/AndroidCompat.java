/*
 * Collects static methods that each forward to one platform or java.nio call. The methods hold no
 * state and can be called in any order.
 */
package app.auth;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;

import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousSocketChannel;
import java.nio.channels.CompletionHandler;
import java.util.concurrent.TimeUnit;

/**
 * Static wrappers around single platform calls.
 */
public abstract class AndroidCompat {

    public static Notification.Builder createChannelBuilder(Context context) {
        // The builder is tied to the channel id "default". On Android 8 and later, a notification
        // for a channel that does not exist is not shown.
        return new Notification.Builder(context, "default");
    }

    public static void startForegroundService(Context context, Intent intent) {
        // On the platform, a service started this way must call startForeground soon after, or the
        // system stops it.
        context.startForegroundService(intent);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipOut(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }

    public static void setImportantForAutofill(EditText editText) {
        // Keeps this field and all of its child views out of autofill.
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public static void writeAsync(AsynchronousSocketChannel channel, ByteBuffer buffer, long timeout, TimeUnit unit, CompletionHandler<Integer, Void> handler) {
        // Passes no attachment. The handler receives the number of bytes written, or the failure,
        // which includes the timeout.
        channel.write(buffer, timeout, unit, null, handler);
    }

}
