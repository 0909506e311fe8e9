// Stand-in for media3's HlsMediaChunkExtractor (R8 name B0.m_2): init (c), read (d), isPackedAudioExtractor (e), onTruncatedSegmentParsed (f), isReusable (g), recreate (h).
package B0;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import java.io.IOException;

public interface m_2 {
    void c(ExtractorOutput output);

    boolean d(ExtractorInput input) throws IOException;

    boolean e();

    void f();

    boolean g();

    m_2 h();
}
