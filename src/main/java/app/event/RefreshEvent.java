package app.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted on the EventBus to ask the screens to reload one kind of content, given by type.
 */
public final class RefreshEvent {
    public static final int METADATA = 8;
    public final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public static void post(int type) {
        EventBus.getDefault().post(new RefreshEvent(type));
    }
}
