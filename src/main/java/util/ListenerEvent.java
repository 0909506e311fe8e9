package util;

/**
 * One event delivered to each registered listener in turn (media3's ListenerSet.Event).
 */
public interface ListenerEvent extends androidx.media3.common.util.ListenerSet.Event<Object> {
}
