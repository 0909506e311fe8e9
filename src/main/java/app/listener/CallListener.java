package app.listener;

/**
 * Told when a running call is closed.
 */
public interface CallListener {
    void onClose();
}
