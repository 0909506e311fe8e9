/*
 * Adapts a Media3 TsExtractor in HLS mode to the HlsMediaChunkExtractor interface, so HLS chunk
 * loading can parse transport-stream segments through it. The constructor builds the extractor,
 * and init must hand it an output before any read. read returns true while the wrapped extractor
 * reports RESULT_CONTINUE (0).
 */
package app.media2;

import B0.HlsMediaChunkExtractor;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import java.io.IOException;

/**
 * Each instance wraps one TsExtractor built with fixed arguments. recreate() builds a new adapter instead of
 * sharing that extractor.
 */
public final class ExtractorAdapter implements HlsMediaChunkExtractor {
    /**
     * Shared by every instance. read passes it to the extractor, but the seek position the
     * extractor may place in it is never read here.
     */
    public static final PositionHolder positionHolder = new PositionHolder();

    public final Format playlistFormat;
    public final TimestampAdjuster timestampAdjuster;
    public final int payloadReaderFlags;
    public final TsExtractor extractor;

    public ExtractorAdapter(Format playlistFormat, TimestampAdjuster timestampAdjuster, int payloadReaderFlags) {
        // The last argument is the TS stream buffer size in bytes.
        TsExtractor tsExtractor = new TsExtractor(TsExtractor.MODE_HLS, timestampAdjuster, new DefaultTsPayloadReaderFactory(payloadReaderFlags), 1128000);
        this.playlistFormat = playlistFormat;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaderFlags = payloadReaderFlags;
        this.extractor = tsExtractor;
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.extractor.init(output);
    }

    @Override
    public final boolean read(ExtractorInput input) throws IOException {
        return this.extractor.read(input, positionHolder) == 0;
    }

    @Override
    public final boolean isPackedAudioExtractor() {
        return false;
    }

    @Override
    public final void onTruncatedSegmentParsed() {
        // Rewinds the extractor to position 0, so parsing the next segment starts from a reset
        // state.
        this.extractor.seek(0L, 0L);
    }

    @Override
    public final boolean isReusable() {
        return true;
    }

    @Override
    public final HlsMediaChunkExtractor recreate() {
        // Rebuilds from the stored constructor inputs, so the new adapter shares the timestamp
        // adjuster but gets its own parser state.
        return new ExtractorAdapter(this.playlistFormat, this.timestampAdjuster, this.payloadReaderFlags);
    }
}
