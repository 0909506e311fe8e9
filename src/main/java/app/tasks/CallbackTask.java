package app.tasks;

import app.resolve.SourceLoader;

/**
 * Reports a result of owner on the main thread, chosen by kind. Kind 13: the parse of a
 * SourceLoader failed; its listener, if still set, gets onParseError.
 */
public final class CallbackTask implements Runnable {

    public final int kind;
    public final Object owner;

    public CallbackTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        SourceLoader loader = (SourceLoader) this.owner;
        if (loader.listener != null) {
            loader.listener.onParseError();
        }
    }
}
