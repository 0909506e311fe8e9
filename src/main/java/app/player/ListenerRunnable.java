package app.player;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * Delivers one load event to one listener. Kinds 0, 1 and 2 are started, completed and canceled;
 * any other kind means upstream discarded.
 */
public final class ListenerRunnable implements Runnable {

    public final int kind;
    public final EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;

    public ListenerRunnable(EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Index and period are read from the dispatcher when the task runs, not when it is
                // created.
                EventDispatcher eventDispatcher = this.dispatcher;
                int i = eventDispatcher.index;
                MediaPeriodId g = eventDispatcher.mediaPeriodId;
                this.listener.onLoadStarted(i, g);
                return;
            }
            case 1: {
                EventDispatcher eventDispatcher2 = this.dispatcher;
                int i2 = eventDispatcher2.index;
                MediaPeriodId g2 = eventDispatcher2.mediaPeriodId;
                this.listener.onLoadCompleted(i2, g2);
                return;
            }
            case 2: {
                EventDispatcher eventDispatcher3 = this.dispatcher;
                int i3 = eventDispatcher3.index;
                MediaPeriodId g3 = eventDispatcher3.mediaPeriodId;
                this.listener.onLoadCanceled(i3, g3);
                return;
            }
            default: {
                EventDispatcher eventDispatcher4 = this.dispatcher;
                int i4 = eventDispatcher4.index;
                MediaPeriodId g4 = eventDispatcher4.mediaPeriodId;
                this.listener.onUpstreamDiscarded(i4, g4);
                return;
            }
        }
    }
}
