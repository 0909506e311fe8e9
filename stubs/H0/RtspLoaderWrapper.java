// Stand-in for media3's RtspMediaPeriod.RtspLoaderWrapper: only the members the app calls.
package H0;

public class RtspLoaderWrapper {
    public final RtpLoadInfo loadInfo;
    public final RtspMediaPeriod period;
    public boolean canceled;
    public boolean started;

    /**
     * The channel factory is dropped here, while media3 passes it on to the track's data loadable.
     */
    public RtspLoaderWrapper(RtspMediaPeriod period, RtspMediaTrack track, int trackId, Object channelFactory) {
        this.period = period;
        this.loadInfo = new RtpLoadInfo(track, trackId, new RtpDataLoadable(trackId, track));
    }

    public void cancelLoad() {
        this.canceled = true;
        this.started = false;
    }

    public void startLoading() {
        this.canceled = false;
        this.started = true;
    }
}
