package app.media2;

import B0.m_2;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import java.io.IOException;

import k0.p;

import n0.u_2;

/**
 * Each instance wraps one TsExtractor built with fixed arguments. h() builds a new adapter instead of
 * sharing that extractor.
 */
public final class ExtractorAdapter implements m_2 {
    public static final PositionHolder positionHolder = new PositionHolder();

    public final p playlistFormat;
    public final u_2 timestampAdjuster;
    public final int payloadReaderFlags;
    public final TsExtractor extractor;

    public ExtractorAdapter(p playlistFormat, u_2 timestampAdjuster, int payloadReaderFlags) {
        TsExtractor tsExtractor = new TsExtractor(TsExtractor.MODE_HLS, timestampAdjuster.adjuster, new DefaultTsPayloadReaderFactory(payloadReaderFlags), 1128000);
        this.playlistFormat = playlistFormat;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaderFlags = payloadReaderFlags;
        this.extractor = tsExtractor;
    }

    @Override
    public final void c(ExtractorOutput output) {
        this.extractor.init(output);
    }

    @Override
    public final boolean d(ExtractorInput input) throws IOException {
        // Only a result of 0 counts as success.
        return this.extractor.read(input, positionHolder) == 0;
    }

    @Override
    public final boolean e() {
        return false;
    }

    @Override
    public final void f() {
        // Resets the extractor to position 0.
        this.extractor.seek(0L, 0L);
    }

    @Override
    public final boolean g() {
        return true;
    }

    @Override
    public final m_2 h() {
        return new ExtractorAdapter(this.playlistFormat, this.timestampAdjuster, this.payloadReaderFlags);
    }
}
