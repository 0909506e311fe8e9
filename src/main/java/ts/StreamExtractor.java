/*
 * Wraps media3's TsExtractor behind the ContainerExtractor interface and passes every call
 * straight through. The usual order is init, then repeated reads, with seek between reads and
 * release at the end.
 */
package ts;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import java.io.IOException;

import extractor.ContainerExtractor;

import util.TimeAdjuster;

/**
 * The MPEG-TS extractor: hands on to media3's TsExtractor.
 */
public final class StreamExtractor implements ContainerExtractor {
    public final TsExtractor extractor;

    /**
     * Mode, reader factory and search byte count reach TsExtractor unchanged; only the adjuster is
     * taken out of the TimeAdjuster.
     */
    public StreamExtractor(int mode, TimeAdjuster timeAdjuster, DefaultTsPayloadReaderFactory readerFactory, int timestampSearchBytes) {
        this.extractor = new TsExtractor(mode, timeAdjuster.adjuster, readerFactory, timestampSearchBytes);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return this.extractor.sniff(input);
    }

    /**
     * This must come before read, since the extractor sends its tracks and samples to this output.
     */
    @Override
    public void init(ExtractorOutput output) {
        this.extractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // Returns TsExtractor's result code. When it asks for a seek, the wanted byte position is
        // written into seekPosition for the caller to jump to.
        return this.extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        // Resets the parser for reading from the given byte position and its time.
        this.extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        this.extractor.release();
    }
}
