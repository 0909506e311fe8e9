package app.util;

import android.widget.Toast;

import com.tornerix.android.tv.App;

public final class Notify {

    // Shows a short toast on the main thread.
    public static void show(String text) {
        App.post(() -> Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show());
    }
}
