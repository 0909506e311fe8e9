// Stand-in for media3's HlsMediaChunkExtractor (R8 name B0.m_2): init (c), read (d), isPackedAudioExtractor (e), onTruncatedSegmentParsed (f), isReusable (g), recreate (h).
package B0;

import T0.l_2;
import T0.q_2;

import java.io.IOException;

public interface m_2 {
    void c(q_2 output);

    boolean d(l_2 input) throws IOException;

    boolean e();

    void f();

    boolean g();

    m_2 h();
}
