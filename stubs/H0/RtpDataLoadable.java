// Stand-in for media3's RtpDataLoadable: only the members the app calls; keeps the RTP timing it is given.
package H0;

public class RtpDataLoadable implements P0.Loader.Loadable {
    public final int trackId;
    public final RtspMediaTrack rtspMediaTrack;
    public long timestamp = -9223372036854775807L;
    public int sequenceNumber = -1;
    public long seekPositionUs = -9223372036854775807L;
    public long nextRtpTimestamp = -9223372036854775807L;

    public RtpDataLoadable(int trackId, RtspMediaTrack rtspMediaTrack) {
        this.trackId = trackId;
        this.rtspMediaTrack = rtspMediaTrack;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void seekToUs(long positionUs, long nextRtpTimestamp) {
        this.seekPositionUs = positionUs;
        this.nextRtpTimestamp = nextRtpTimestamp;
    }
}
