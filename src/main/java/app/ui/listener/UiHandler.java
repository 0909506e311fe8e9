package app.ui.listener;

/**
 * Runs work on the screen's UI thread.
 */
public interface UiHandler {
    void runOnUi(Runnable runnable);
}
