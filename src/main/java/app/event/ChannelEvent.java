package app.event;

/**
 * Posted on the EventBus by the live screen. Types 5 and 6 carry an info text, type 1 an error
 * with its code and positions.
 */
public final class ChannelEvent {
    public final int type;
    public final String text;
    public final int code;
    public final int first;
    public final int second;

    public ChannelEvent(int type, String text) {
        this.type = type;
        this.text = text;
        this.code = 0;
        this.first = -1;
        this.second = -1;
    }

    public ChannelEvent(int type, int code, int first, int second) {
        this.type = type;
        this.text = "";
        this.code = code;
        this.first = first;
        this.second = second;
    }
}
