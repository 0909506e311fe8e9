// Stand-in for media3's RtspClient.KeepAliveMonitor (R8 name H0.l_2): while started (l), it sends an OPTIONS request and re-posts itself on its handler i every interval.
package H0;

import android.os.Handler;
import android.os.Looper;

public class l_2 implements Runnable {
    public final m_2 client;
    public final long interval;
    public final Handler i = new Handler(Looper.getMainLooper());
    public boolean l;

    public l_2(m_2 client, long interval) {
        this.client = client;
        this.interval = interval;
    }

    @Override
    public void run() {
        if (this.l && this.client.w == this) {
            // OPTIONS (method 4) keeps the session alive.
            if (this.client.q != null) {
                this.client.q.send(4, this.client.r, this.client.u, null);
            }
            this.i.postDelayed(this, this.interval);
        }
    }
}
