// Stand-in for media3-rtsp's RtpUtils.getIncomingRtpDataSpec and DataSourceUtil.closeQuietly
// (for an RtpDataChannel): only the members the app calls.
package io;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

import rtp.RtpDataChannel;

public final class ChannelUtil {

    public static DataSpec getIncomingRtpDataSpec(int port) {
        return new DataSpec(Uri.parse("rtp://0.0.0.0:" + port));
    }

    public static void closeQuietly(RtpDataChannel channel) {
        try {
            if (channel != null) channel.close();
        } catch (Exception ignored) {
        }
    }
}
