package event;

import org.greenrobot.eventbus.EventBus;

import app.event.SessionRevokedEvent;

public final class Events {

    // Tells the screens that the auth policy or the session changed.
    public static void refresh() {
        EventBus.getDefault().post(new SessionRevokedEvent("登录状态已失效，请重新登录"));
    }
}
