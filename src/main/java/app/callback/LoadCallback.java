package app.callback;

/**
 * Callback of a config or content load. The base class ignores every call; kind only tells the
 * merged subclasses apart.
 */
public class LoadCallback {

    public void onResult(Object result) {
    }

    public final int kind;

    public LoadCallback(int kind) {
        this.kind = kind;
    }

    public void onSuccess() {
    }

    public void onError(String msg) {
    }

    public void onMessage(String msg) {
    }
}
