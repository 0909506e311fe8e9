// Stand-in for media3's RtspMediaSource.RtspUdpUnsupportedTransportException (R8 name H0.t_2).
package H0;

public class t_2 extends A0.RtspPlaybackException {
    public t_2(String message) {
        super(message);
    }
}
