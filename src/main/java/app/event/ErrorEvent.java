package app.event;

/**
 * Posted on the EventBus when playback fails: code is the error code (a media3 PlaybackException
 * code such as 2000 or 3001), msg the text to show.
 */
public final class ErrorEvent {
    public final int type;
    public final int kind;
    public final int code;
    public final int reason;
    public final String msg;

    public ErrorEvent(int type, String msg) {
        this.type = type;
        this.kind = 0;
        this.code = -1;
        this.reason = -1;
        this.msg = msg;
    }

    public ErrorEvent(int type, int kind, int code, int reason) {
        this.type = type;
        this.kind = kind;
        this.code = code;
        this.reason = reason;
        this.msg = "";
    }
}
