// Stand-in for media3-rtsp's RtpDataChannel: only the members the app calls.
package rtp;

public interface RtpDataChannel {
    int getLocalPort();

    void close();
}
