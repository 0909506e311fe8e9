/*
 * Shows the current download rate in a TextView. The rate comes from the change in device-wide
 * received bytes since the previous call. The last byte count and time are kept in static fields,
 * so each call's result depends on the call before it.
 */
package app.net;

import android.net.TrafficStats;
import android.view.View;
import android.widget.TextView;

import com.tornerix.android.tv.App;

import java.text.DecimalFormat;

public abstract class NetworkSpeed {
    public static long lastRxKb;
    public static long lastTimeMillis;
    public static final DecimalFormat speedFormat = new DecimalFormat("#.0");

    public static void updateSpeed(TextView textView) {
        // A value of -1 means traffic stats are unavailable for this app's UID. The view is then
        // left untouched and the statics keep their old values.
        if (TrafficStats.getUidRxBytes(App.instance.getApplicationInfo().uid) == -1) {
            return;
        }
        long now = System.currentTimeMillis();
        long totalRxKb = TrafficStats.getTotalRxBytes() / 1024;
        // The rate is kilobytes per second since the last call: 1500 KB over 500 ms gives 3000.
        // Math.max keeps the divisor at least 1 when two calls fall in the same millisecond.
        long speedKb = ((totalRxKb - lastRxKb) * 1000) / Math.max(now - lastTimeMillis, 1L);
        lastTimeMillis = now;
        lastRxKb = totalRxKb;
        StringBuilder sb = new StringBuilder();
        String unit;
        // Below 1000 the whole KB figure is shown. Otherwise the figure is divided by 1024 and
        // formatted with one decimal, so 3000 becomes 2.9 MB/s.
        if (speedKb < 1000) {
            sb.append(speedKb);
            unit = " KB/s";
        } else {
            sb.append(speedFormat.format(speedKb / 1024.0f));
            unit = " MB/s";
        }
        sb.append(unit);
        textView.setText(sb.toString());
        textView.setVisibility(View.VISIBLE);
    }
}
