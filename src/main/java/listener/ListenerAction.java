package listener;

// Stand-in for media3's ListenerSet.Event: one event delivered to each listener.
public interface ListenerAction {
    void invoke(Object listener);
}
