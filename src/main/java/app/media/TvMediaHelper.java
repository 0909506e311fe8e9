/*
 * Static wrappers for three platform calls: setting the allowed capture policy on an
 * AudioAttributes builder, turning on TLS session tickets for an SSLSocket through SSLSockets, and
 * creating a MediaSession tagged "TV" with null session info.
 */
package app.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.session.MediaSession;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class TvMediaHelper {

    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static MediaSession createMediaSession(Context context) {
        return new MediaSession(context, "TV", null);
    }
}
