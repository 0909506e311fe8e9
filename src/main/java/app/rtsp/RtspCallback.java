package app.rtsp;

/**
 * Receives the replies of one client.
 */
public class RtspCallback {

    public final RtspClient owner;

    public RtspCallback(RtspClient owner) {
        this.owner = owner;
    }
}
