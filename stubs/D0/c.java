// Stand-in for media3's MediaCodecBufferEnqueuer (R8 name D0.c): only the members the app implements.
package D0;

import android.os.Bundle;

public interface c {
    void b(int index, u0.c cryptoData, long presentationTimeUs, int flags);

    void c(Bundle bundle);

    void d(int index, int size, long presentationTimeUs, int flags);

    void flush();

    void m();

    void shutdown();

    void start();
}
