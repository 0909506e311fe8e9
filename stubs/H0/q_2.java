// Stand-in for media3's RtspMediaPeriod.RtspLoaderWrapper (R8 name H0.q_2): only the members the app calls.
package H0;

public class q_2 {
    public final p a;
    public final r_2 period;
    // Canceled.
    public boolean d;
    public boolean started;

    public q_2(r_2 period, v_2 track, int trackId, Object channelFactory) {
        this.period = period;
        this.a = new p(track, trackId, new e_2(trackId, track));
    }

    // cancelLoad
    public void a() {
        this.d = true;
        this.started = false;
    }

    // startLoading
    public void b() {
        this.d = false;
        this.started = true;
    }
}
