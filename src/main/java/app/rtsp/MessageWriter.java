package app.rtsp;

import java.io.OutputStream;

/**
 * Writes a client's messages to its connection.
 */
public class MessageWriter {

    public final OutputStream output;
    public final RtspClient client;

    public MessageWriter(OutputStream output, RtspClient client) {
        this.output = output;
        this.client = client;
    }
}
