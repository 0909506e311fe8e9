package app.rtsp;

/**
 * The reply a request waits for; response stays null until it arrives.
 */
public class PendingResponse {

    public final RtspRequest request;
    public volatile String response;

    public PendingResponse(RtspRequest request) {
        this.request = request;
    }
}
