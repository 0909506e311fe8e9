package app.rtsp;

/**
 * One RTSP session: the id the server assigned and the client that carries its requests.
 */
public class RtspSession {

    public String sessionId;
    public final RtspClient client;

    public RtspSession(RtspClient client) {
        this.client = client;
        client.session = this;
    }
}
