/*
 * Runs one of four event deliveries: a downstream format change to a media-source listener, a
 * status value to a subscription's callback, a ListenerSet event to every unreleased entry in a
 * set, or a downstream format change to the analytics collector behind a listener bridge. The two
 * constructors differ only in argument order and fill the same fields, so callers may pass value
 * and arg in either order.
 */
package app.player;

import android.util.Pair;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import app.analytics.AnalyticsCollector;
import app.callback.DelegateHolder;
import app.download.StatusCallback;
import app.download.Subscription;
import app.util.ListenerBridge;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

import n0.ListenerHolder;

public final class EventRunnable implements Runnable {

    public final int kind;
    public final Object receiver;
    public final int value;
    public final Object arg;

    public EventRunnable(Object receiver, int value, Object arg, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.value = value;
        this.arg = arg;
    }

    /**
     * Used by EventDispatcher: receiver is the dispatcher, arg is the listener, and value is the
     * format-change type.
     */
    public EventRunnable(Object receiver, Object arg, int value, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.value = value;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventDispatcher eventDispatcher = (EventDispatcher) this.receiver;
                int windowIndex = eventDispatcher.index;
                MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) this.arg;
                mediaSourceEventListener.onDownstreamFormatChanged(windowIndex, eventDispatcher.mediaPeriodId, this.value);
                return;
            }
            case 1: {
                StatusCallback callback = ((Subscription) this.receiver).callback;
                callback.onStatus(this.value, (Serializable) this.arg);
                return;
            }
            // Kind 2: released entries are skipped. A value of -1 records no flag, but the entry
            // is still marked as needing the iteration-finished event and is invoked. For example,
            // value 5 adds 5 to each live entry's flags.
            case 2: {
                int eventFlag = this.value;
                for (ListenerHolder entry : (CopyOnWriteArraySet<ListenerHolder>) this.receiver) {
                    if (!entry.released) {
                        if (eventFlag != -1) {
                            entry.flagsBuilder.add(eventFlag);
                        }
                        entry.needsIterationFinishedEvent = true;
                        ((ListenerSet.Event) this.arg).invoke(entry.listener);
                    }
                }
                return;
            }
            // Any other kind: the pair holds the window index first and the period id second.
            default: {
                AnalyticsCollector collector = (AnalyticsCollector) ((DelegateHolder) ((ListenerBridge) this.receiver).delegate).target;
                Pair pair = (Pair) this.arg;
                collector.onDownstreamFormatChanged((Integer) pair.first, (MediaPeriodId) pair.second, this.value);
                return;
            }
        }
    }
}
