package app.auth;

public final class ErrorNotifier implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final String message;

    public ErrorNotifier(ResultCallback callback, String message, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() { callback.onError(message); }
}
