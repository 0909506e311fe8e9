package app.download;

/**
 * One subscriber to a download's status.
 */
public class Subscription {

    public final StatusCallback callback;

    public Subscription(StatusCallback callback) {
        this.callback = callback;
    }
}
