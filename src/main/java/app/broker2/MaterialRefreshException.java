package app.broker2;

/**
 * The broker refused a peer status because the worker material was superseded; the worker needs
 * a full refresh from channel/start.
 */
public final class MaterialRefreshException extends java.io.IOException {
    public MaterialRefreshException(String message) {
        super(message);
    }
}
