/*
 * Checks the network speed label against a fake received-bytes counter. The label's rate comes
 * from the bytes received and the time elapsed since the previous update, both held as static
 * state in NetworkSpeed. The test moves that time back by hand to make the interval exact.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.net.TrafficStats;
import android.view.View;
import android.widget.TextView;

import com.tornerix.android.tv.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkSpeedTest.Traffic.class)
public class NetworkSpeedTest {

    /** The device's received-bytes counters, which Robolectric reports as unsupported. */
    @Implements(TrafficStats.class)
    public static class Traffic {
        /**
         * Static and shared across tests, so each test sets it before use; both shadowed counters
         * return it.
         */
        static long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }

        @Implementation
        protected static long getTotalRxBytes() {
            return received;
        }
    }

    @Test
    public void speedLabelShowsTheRateSinceTheLastUpdate() {
        TextView label = new TextView(App.instance);
        label.setVisibility(View.GONE);
        // The first update only records a baseline reading and turns the hidden label visible.
        Traffic.received = 0;
        NetworkSpeed.updateSpeed(label);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The previous reading is moved 100 s back: 50050 KB in that time shows as 500 KB/s.
        NetworkSpeed.lastTimeMillis -= 100_000;
        // 50,050 KB received over 100 s is 500.5 KB/s, and the label shows 500 KB/s.
        Traffic.received += 50_050 * 1024;
        NetworkSpeed.updateSpeed(label);
        assertEquals("500 KB/s", label.getText().toString());
        NetworkSpeed.lastTimeMillis -= 100_000;
        // 207,000 KB over 100 s is 2,070 KB/s, about 2.02 MB/s, so the label switches to MB with
        // one decimal: 2.0 MB/s.
        Traffic.received += 207_000 * 1024;
        NetworkSpeed.updateSpeed(label);
        assertEquals("2.0 MB/s", label.getText().toString());
    }
}
