package app.dispatch;

import app.scan.ScanTask;

import java.util.List;

/**
 * Main-thread delivery chosen by kind. Kind 5 hands the scanned devices to the scan's callback.
 */
public final class MainTask implements Runnable {

    public final int kind;
    public final Object receiver;
    public final Object payload;

    public MainTask(Object receiver, Object payload, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            ((ScanTask) this.receiver).onScanned((List<?>) this.payload);
        }
    }
}
