package app.auth;

public final class ErrorNotifier implements Runnable {
    public final int kind;
    public final ResultCallback cb;
    public final String msg;

    public ErrorNotifier(ResultCallback cb, String msg, int kind) {
        this.kind = kind;
        this.cb = cb;
        this.msg = msg;
    }

    @Override
    public final void run() { cb.onError(msg); }
}
