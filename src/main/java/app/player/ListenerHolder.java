/*
 * Pairs a media-source listener with the Handler its events are posted to.
 */
package app.player;

import android.os.Handler;

public final class ListenerHolder {

    public Handler handler;
    public MediaSourceEventListener listener;
}
