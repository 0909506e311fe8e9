/*
 * Sends media-source events to every registered listener. Each dispatch method walks the listener
 * list, wraps the event for one listener in a runnable that holds this dispatcher, and hands it to
 * Util.postOrRun with that listener's handler. The runnables read index and mediaPeriodId from
 * this dispatcher, so every listener sees the same window index and period id. Load errors go
 * through DispatchRunnable kind 0, format changes through EventRunnable kind 0, and the other four
 * events through ListenerRunnable kinds 0 to 3.
 */
package app.player;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import app.util.Util;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {

    /**
     * Holds ListenerHolder entries. A copy-on-write list is iterated over a snapshot, so listeners
     * added or removed during a dispatch do not affect that loop.
     */
    public final CopyOnWriteArrayList listeners;
    public final int index;
    public final MediaPeriodId mediaPeriodId;

    public EventDispatcher(CopyOnWriteArrayList listeners, int index, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.index = index;
        this.mediaPeriodId = mediaPeriodId;
    }

    public final void dispatchUpstreamDiscarded() {
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            MediaSourceEventListener listener = holder.listener;
            ListenerRunnable listenerRunnable = new ListenerRunnable(this, listener, 3);
            Util.postOrRun(holder.handler, listenerRunnable);
        }
    }

    public final void dispatchLoadCompleted() {
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            MediaSourceEventListener listener = holder.listener;
            ListenerRunnable listenerRunnable = new ListenerRunnable(this, listener, 1);
            Util.postOrRun(holder.handler, listenerRunnable);
        }
    }

    public final void dispatchLoadCanceled() {
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            MediaSourceEventListener listener = holder.listener;
            ListenerRunnable listenerRunnable = new ListenerRunnable(this, listener, 2);
            Util.postOrRun(holder.handler, listenerRunnable);
        }
    }

    /**
     * type is passed unchanged to onDownstreamFormatChanged.
     */
    public final void dispatchDownstreamFormatChanged(int type) {
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            MediaSourceEventListener listener = holder.listener;
            EventRunnable eventRunnable = new EventRunnable(this, listener, type, 0);
            Util.postOrRun(holder.handler, eventRunnable);
        }
    }

    public final void dispatchLoadError(Exception e) {
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            MediaSourceEventListener listener = holder.listener;
            DispatchRunnable dispatchRunnable = new DispatchRunnable(this, listener, e, 0);
            Util.postOrRun(holder.handler, dispatchRunnable);
        }
    }

    public final void dispatchLoadStarted() {
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listeners) {
            MediaSourceEventListener listener = holder.listener;
            ListenerRunnable listenerRunnable = new ListenerRunnable(this, listener, 0);
            Util.postOrRun(holder.handler, listenerRunnable);
        }
    }
}
