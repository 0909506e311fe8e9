// Stand-in for media3-rtsp's RtpDataChannel (R8 name rtp.DataChannel): only the members the app calls.
package rtp;

public interface DataChannel {
    int getPort();

    void close();
}
