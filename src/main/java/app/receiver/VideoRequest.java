package app.receiver;

/**
 * A pending start of the video screen at an index; DispatchTask kind 27 runs it.
 */
public final class VideoRequest {
    public final Object activity;
    public final int index;

    public VideoRequest(Object activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
