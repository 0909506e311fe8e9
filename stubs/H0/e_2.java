// Stand-in for media3's RtpDataLoadable (R8 name H0.e_2): only the members the app calls; keeps the RTP timing it is given.
package H0;

public class e_2 implements P0.l_2 {
    public final int trackId;
    public final v_2 k;
    public long timestamp = -9223372036854775807L;
    public int sequenceNumber = -1;
    public long seekPositionUs = -9223372036854775807L;
    public long nextRtpTimestamp = -9223372036854775807L;

    public e_2(int trackId, v_2 track) {
        this.trackId = trackId;
        this.k = track;
    }

    // setTimestamp
    public void d(long timestamp) {
        this.timestamp = timestamp;
    }

    // setSequenceNumber
    public void c(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    // seekToUs
    public void b(long positionUs, long nextRtpTimestamp) {
        this.seekPositionUs = positionUs;
        this.nextRtpTimestamp = nextRtpTimestamp;
    }
}
