package app.event;

/**
 * Posted on the EventBus by the local server when a phone pushes text. Type 3 carries a name
 * (title) and an address (text) for the open config or proxy dialog.
 */
public final class ServerEvent {
    public final int type;
    public final String title;
    public final String text;

    public ServerEvent(int type, String title, String text) {
        this.type = type;
        this.title = title;
        this.text = text;
    }
}
