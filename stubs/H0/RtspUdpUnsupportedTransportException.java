// Stand-in for media3's RtspMediaSource.RtspUdpUnsupportedTransportException.
package H0;

public class RtspUdpUnsupportedTransportException extends A0.RtspPlaybackException {
    public RtspUdpUnsupportedTransportException(String message) {
        super(message);
    }
}
