/*
 * Position counter whose kind selects how createSource opens an RTP channel. Kind 1 opens a single
 * transfer channel; any other kind opens two UDP channels on neighbouring ports and links them.
 * advance and increment bump the position under the object lock. fork turns a non-kind-1 cursor
 * into a kind-1 cursor at the same position, and reset jumps to a new position and returns how far
 * it moved.
 */
package app.auth;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.UdpDataSource;

import java.io.IOException;

import io.ChannelUtil;
import rtp.RtpDataChannel;
import rtp.TransferRtpDataChannel;
import rtp.UdpDataSourceRtpDataChannel;

public final class Cursor2 {
    public final int kind;
    public long position;

    public Cursor2(int kind) {
        this.kind = kind;
    }

    public synchronized Cursor2 advance() {
        // This pre-increments, so the new kind-3 cursor carries the updated value; for example,
        // position 4 becomes 5 both here and in the copy.
        return new Cursor2(3, this.position += 1L);
    }

    public synchronized void increment() {
        this.position += 1L;
    }

    public RtpDataChannel createSource(int trackId) throws UdpDataSource.UdpDataSourceException {
        switch (this.kind) {
            case 1:
                {
                    TransferRtpDataChannel channel = new TransferRtpDataChannel(this.position);
                    // The spec is built from twice the track id, so track 3 gives 6.
                    channel.open(ChannelUtil.getIncomingRtpDataSpec(trackId * 2));
                    return channel;
                }
            default:
                {
                    long position = this.position;
                    UdpDataSourceRtpDataChannel first = new UdpDataSourceRtpDataChannel(position);
                    UdpDataSourceRtpDataChannel second = new UdpDataSourceRtpDataChannel(position);
                    boolean even = false;
                    try {
                        // The first channel opens with 0, and the local port it ends up on decides
                        // the pairing below.
                        DataSpec request = ChannelUtil.getIncomingRtpDataSpec(0);
                        first.dataSource.open(request);
                        int port = first.getLocalPort();
                        if (port % 2 == 0) {
                            even = true;
                        }
                        // The second channel takes the neighbouring port; the even-port channel is returned.
                        DataSpec neighbour = ChannelUtil.getIncomingRtpDataSpec(even ? port + 1 : port - 1);
                        second.dataSource.open(neighbour);
                        // Even case: first keeps its port and takes second as its RTCP partner.
                        // Odd case, for example port 5001: second opens on 5000, takes first as
                        // its partner, and is the one returned.
                        if (even) {
                            first.rtcpChannel = second;
                        } else {
                            second.rtcpChannel = first;
                            first = second;
                        }
                        return first;
                    } catch (IOException e) {
                        // Both channels are closed before the exception is rethrown, including one
                        // that never opened.
                        ChannelUtil.closeQuietly(first);
                        ChannelUtil.closeQuietly(second);
                        throw e;
                    }
                }
        }
    }

    public Cursor2 fork() {
        switch (this.kind) {
            case 1:
                // A kind-1 cursor cannot fork and yields null, so callers must check the result.
                return null;
            default:
                return new Cursor2(1, this.position);
        }
    }

    public long reset(long index) {
        // Returns new minus old; moving from 10 to 7 returns -3. Unlike advance and increment,
        // this method is not synchronized.
        long delta = index - this.position;
        this.position = index;
        return delta;
    }

    public Cursor2(int kind, long position) {
        this.kind = kind;
        this.position = position;
    }
}
