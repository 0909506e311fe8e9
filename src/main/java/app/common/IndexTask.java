package app.common;

/**
 * Request for the item at index, handed to the activity that built it.
 */
public class IndexTask {

    public final int index;
    public final int kind;
    public final Object owner;

    public IndexTask(int index, int kind, Object owner) {
        this.index = index;
        this.kind = kind;
        this.owner = owner;
    }
}
