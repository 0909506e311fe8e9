// Stand-in for media3-rtsp's TransferRtpDataChannel: RTP carried
// inside the RTSP connection, so opening binds no socket and only records the request.
package rtp;

import androidx.media3.datasource.DataSpec;

public final class TransferRtpDataChannel implements RtpDataChannel {
    public final long timeoutMs;
    public DataSpec request;
    public int channel = -1;

    public TransferRtpDataChannel(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void open(DataSpec request) {
        this.request = request;
        this.channel = request.uri.getPort();
    }

    @Override
    public int getLocalPort() {
        return this.channel;
    }

    @Override
    public void close() {
    }
}
