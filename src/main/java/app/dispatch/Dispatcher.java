package app.dispatch;

/**
 * Receives the items that DispatchTask kind 12 drains from the fence, one at a time.
 */
public abstract class Dispatcher {

    public final Fence fence = new Fence();

    public abstract void offer(DispatchItem item);
}
