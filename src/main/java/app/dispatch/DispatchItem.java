package app.dispatch;

/**
 * An item handed from a Fence to its Dispatcher.
 */
public interface DispatchItem {
}
