package app.view;

/**
 * Something that redraws itself from its current state when asked (DispatchTask kind 5).
 */
public interface ViewUpdater {
    void update();
}
