package app.auth;

import java.io.IOException;

import data.ChannelException;
import data.DataRequest;
import io.ChannelUtil;
import rtp.DataChannel;
import rtp.TransferChannel;
import rtp.UdpChannel;

/**
 * kind selects the channel type, and position is a counter handed to the channels.
 */
public final class Cursor2 {
    public final int kind;
    public long position;

    public Cursor2(int kind) {
        this.kind = kind;
    }

    /**
     * Increments the position and returns a kind-3 cursor at the new value. For example, from 4
     * both this cursor and the new one end at 5.
     */
    public synchronized Cursor2 advance() {
        return new Cursor2(3, this.position += 1L);
    }

    public synchronized void increment() {
        this.position += 1L;
    }

    public DataChannel createSource(int trackId) throws ChannelException {
        switch (this.kind) {
            case 1:
                {
                    TransferChannel channel = new TransferChannel(this.position);
                    // kind 1 opens at twice the track id, so track 3 opens 6.
                    channel.open(ChannelUtil.incomingRequest(trackId * 2));
                    return channel;
                }
            default:
                {
                    long position = this.position;
                    UdpChannel first = new UdpChannel(position);
                    UdpChannel second = new UdpChannel(position);
                    boolean even = false;
                    try {
                        // The first channel opens with 0. An even port p is paired with p+1 and an
                        // odd one with p-1, so 5001 pairs with 5000.
                        DataRequest request = ChannelUtil.incomingRequest(0);
                        first.dataSource.open(request);
                        int port = first.getPort();
                        if (port % 2 == 0) {
                            even = true;
                        }
                        // The second channel takes the neighbouring port; the even-port channel is returned.
                        DataRequest neighbour = ChannelUtil.incomingRequest(even ? port + 1 : port - 1);
                        second.dataSource.open(neighbour);
                        if (even) {
                            first.peer = second;
                        } else {
                            second.peer = first;
                            first = second;
                        }
                        return first;
                    } catch (IOException e) {
                        // Both channels are closed on failure, so neither stays open. Only
                        // IOException is caught here.
                        ChannelUtil.closeQuietly(first);
                        ChannelUtil.closeQuietly(second);
                        throw e;
                    }
                }
        }
    }

    /**
     * A kind-1 cursor cannot fork. Other kinds give a kind-1 cursor at the same position.
     */
    public Cursor2 fork() {
        switch (this.kind) {
            case 1:
                return null;
            default:
                return new Cursor2(1, this.position);
        }
    }

    /**
     * Returns the jump. For example, from position 10, reset(7) returns -3.
     */
    public long reset(long index) {
        long delta = index - this.position;
        this.position = index;
        return delta;
    }

    public Cursor2(int kind, long position) {
        this.kind = kind;
        this.position = position;
    }
}
