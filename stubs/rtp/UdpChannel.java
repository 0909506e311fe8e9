// Stand-in for media3-rtsp's UdpDataSourceRtpDataChannel (R8 name rtp.UdpChannel) and its
// UdpDataSource: a UDP socket bound to the requested local port; peer is the paired RTCP channel.
package rtp;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import data.ChannelException;
import data.DataRequest;

public final class UdpChannel implements DataChannel {
    public final Source dataSource;
    public UdpChannel peer;

    public UdpChannel(long timeoutMs) {
        this.dataSource = new Source((int) timeoutMs);
    }

    @Override
    public int getPort() {
        DatagramSocket socket = this.dataSource.socket;
        return socket == null ? -1 : socket.getLocalPort();
    }

    @Override
    public void close() {
        this.dataSource.close();
        if (this.peer != null) this.peer.close();
    }

    public static final class Source {
        public final int timeoutMs;
        public DatagramSocket socket;

        public Source(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        public void open(DataRequest request) throws ChannelException {
            try {
                DatagramSocket socket = new DatagramSocket(null);
                socket.setSoTimeout(this.timeoutMs);
                socket.bind(new InetSocketAddress(Math.max(0, request.uri.getPort())));
                this.socket = socket;
            } catch (Exception e) {
                throw new ChannelException(e);
            }
        }

        public void close() {
            if (this.socket != null) this.socket.close();
            this.socket = null;
        }
    }
}
