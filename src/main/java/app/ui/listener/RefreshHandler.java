package app.ui.listener;

/**
 * Redraws a screen's lists (refresh) or reloads them (reload).
 */
public interface RefreshHandler {
    void refresh();

    void reload();
}
