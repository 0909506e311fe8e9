/*
 * Hands out the application context kept as a static on App.
 */
package app.core;

import android.content.Context;

import com.tornerix.android.tv.App;

public final class AppContext {

    public static Context get() {
        return App.context;
    }
}
