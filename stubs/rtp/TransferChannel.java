// Stand-in for media3-rtsp's TransferRtpDataChannel (R8 name rtp.TransferChannel): RTP carried
// inside the RTSP connection, so opening binds no socket and only records the request.
package rtp;

import data.DataRequest;

public final class TransferChannel implements DataChannel {
    public final long timeoutMs;
    public DataRequest request;
    public int channel = -1;

    public TransferChannel(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void open(DataRequest request) {
        this.request = request;
        this.channel = request.uri.getPort();
    }

    @Override
    public int getPort() {
        return this.channel;
    }

    @Override
    public void close() {
    }
}
