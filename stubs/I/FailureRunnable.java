// Stand-in for androidx.core's CallbackWithHandler failure runnable (an anonymous class): reports the failure code to the font callback on the handler's thread.
package I;

public class FailureRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final Object callback;

    public FailureRunnable(int code, int kind, Object callback) {
        this.code = code;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback instanceof Failure) {
            ((Failure) this.callback).onTypefaceRequestFailed(this.code);
        }
    }

    public interface Failure {
        void onTypefaceRequestFailed(int code);
    }
}
