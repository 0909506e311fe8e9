// Stand-in for media3's RtspClient.KeepAliveMonitor: while started, it sends an OPTIONS request and re-posts itself on its handler every interval.
package H0;

import android.os.Handler;
import android.os.Looper;

public class KeepAliveMonitor implements Runnable {
    public final RtspClient client;
    public final long interval;
    public final Handler keepAliveHandler = new Handler(Looper.getMainLooper());
    public boolean isStarted;

    public KeepAliveMonitor(RtspClient client, long interval) {
        this.client = client;
        this.interval = interval;
    }

    @Override
    public void run() {
        if (this.isStarted && this.client.keepAliveMonitor == this) {
            // OPTIONS (method 4) keeps the session alive.
            if (this.client.messageSender != null) {
                this.client.messageSender.send(4, this.client.uri, this.client.sessionId, null);
            }
            this.keepAliveHandler.postDelayed(this, this.interval);
        }
    }
}
