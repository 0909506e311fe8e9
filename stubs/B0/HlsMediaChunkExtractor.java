// Stand-in for media3's HlsMediaChunkExtractor: only the members the app implements.
package B0;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import java.io.IOException;

public interface HlsMediaChunkExtractor {
    void init(ExtractorOutput output);

    boolean read(ExtractorInput input) throws IOException;

    boolean isPackedAudioExtractor();

    void onTruncatedSegmentParsed();

    boolean isReusable();

    HlsMediaChunkExtractor recreate();
}
