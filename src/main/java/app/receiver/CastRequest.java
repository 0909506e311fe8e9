package app.receiver;

/**
 * A pending start of the cast screen at an index; DispatchTask kind 26 runs it.
 */
public final class CastRequest {
    public final Object activity;
    public final int index;

    public CastRequest(Object activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
