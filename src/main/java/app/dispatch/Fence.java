package app.dispatch;

/**
 * One pending slot guarded by its own monitor. armed is set while a drain is posted; cancelled
 * makes the drain drop the slot.
 */
public class Fence {

    public Object pending;
    public boolean armed;
    public boolean cancelled;
}
