/*
 * Delivers one load event to a single listener, reading the window index and period id from the
 * dispatcher when it runs rather than when it is created. Kind 0 selects onLoadStarted, 1
 * onLoadCompleted, 2 onLoadCanceled, and any other value onUpstreamDiscarded; EventDispatcher
 * creates these with kinds 0 to 3.
 */
package app.player;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class ListenerRunnable implements Runnable {

    public final int kind;
    public final EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;

    public ListenerRunnable(EventDispatcher dispatcher, MediaSourceEventListener listener, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventDispatcher eventDispatcher = this.dispatcher;
                int windowIndex = eventDispatcher.index;
                MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                this.listener.onLoadStarted(windowIndex, mediaPeriodId);
                return;
            }
            case 1: {
                EventDispatcher eventDispatcher = this.dispatcher;
                int windowIndex = eventDispatcher.index;
                MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                this.listener.onLoadCompleted(windowIndex, mediaPeriodId);
                return;
            }
            case 2: {
                EventDispatcher eventDispatcher = this.dispatcher;
                int windowIndex = eventDispatcher.index;
                MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                this.listener.onLoadCanceled(windowIndex, mediaPeriodId);
                return;
            }
            default: {
                EventDispatcher eventDispatcher = this.dispatcher;
                int windowIndex = eventDispatcher.index;
                MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                this.listener.onUpstreamDiscarded(windowIndex, mediaPeriodId);
                return;
            }
        }
    }
}
