/*
 * Small UI helpers that quietly close a Closeable and show a toast through Notify.
 */
package ui;

import java.io.Closeable;

import app.util.Notify;

public final class UiUtil {

    // Releases a held resource; failures are ignored.
    public static void release(Object holder) {
        // Null and non-closeable holders are skipped.
        if (!(holder instanceof Closeable)) return;
        try {
            ((Closeable) holder).close();
        } catch (Exception ignored) {
        }
    }

    public static void showToast(String text) {
        Notify.show(text);
    }
}
