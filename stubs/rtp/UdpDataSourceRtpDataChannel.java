// Stand-in for media3-rtsp's UdpDataSourceRtpDataChannel: a real UdpDataSource bound to the
// requested local port; rtcpChannel is the paired RTCP channel.
package rtp;

import androidx.media3.datasource.UdpDataSource;

public final class UdpDataSourceRtpDataChannel implements RtpDataChannel {
    public final UdpDataSource dataSource;
    public UdpDataSourceRtpDataChannel rtcpChannel;

    public UdpDataSourceRtpDataChannel(long timeoutMs) {
        this.dataSource = new UdpDataSource(UdpDataSource.DEFAULT_MAX_PACKET_SIZE, (int) timeoutMs);
    }

    @Override
    public int getLocalPort() {
        return this.dataSource.getLocalPort();
    }

    @Override
    public void close() {
        this.dataSource.close();
        if (this.rtcpChannel != null) this.rtcpChannel.close();
    }
}
