// Stand-in for media3-rtsp's RtpUtils.getIncomingRtpDataSpec and DataSourceUtil.closeQuietly
// (R8 name io.ChannelUtil): only the members the app calls.
package io;

import android.net.Uri;

import data.DataRequest;
import rtp.DataChannel;

public final class ChannelUtil {

    public static DataRequest incomingRequest(int port) {
        return new DataRequest(Uri.parse("rtp://0.0.0.0:" + port));
    }

    public static void closeQuietly(DataChannel channel) {
        try {
            if (channel != null) channel.close();
        } catch (Exception ignored) {
        }
    }
}
