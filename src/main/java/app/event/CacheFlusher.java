package app.event;

/**
 * After a config or list change: clear drops what the screens cached, release the items shown
 * from it, refresh reloads the home content. Each is one RefreshEvent; flush posts all three.
 */
public final class CacheFlusher {

    public static void clear() {
        RefreshEvent.post(1);
    }

    public static void release() {
        RefreshEvent.post(2);
    }

    public static void refresh() {
        RefreshEvent.post(3);
    }

    public static void flush() {
        clear();
        release();
        refresh();
    }
}
