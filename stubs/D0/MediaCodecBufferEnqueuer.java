// Stand-in for media3's MediaCodecBufferEnqueuer (not public): only the members the app implements; m is
// one of its two no-op members (waitUntilQueueingComplete, maybeThrowException).
package D0;

import android.os.Bundle;

import androidx.media3.decoder.CryptoInfo;

public interface MediaCodecBufferEnqueuer {
    void queueSecureInputBuffer(int index, CryptoInfo cryptoData, long presentationTimeUs, int flags);

    void setParameters(Bundle bundle);

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void flush();

    void m();

    void shutdown();

    void start();
}
