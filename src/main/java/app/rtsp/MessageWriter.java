package app.rtsp;

import java.io.OutputStream;

/**
 * Writes a client's messages to its connection.
 */
public class MessageWriter {

    public final OutputStream output;
    public final RtspClient channel;

    public MessageWriter(OutputStream output, RtspClient channel) {
        this.output = output;
        this.channel = channel;
    }
}
