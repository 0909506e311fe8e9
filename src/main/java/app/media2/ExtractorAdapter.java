package app.media2;

import A0.k_2;

import B0.m_2;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ts.TsExtractor;

import T0.l_2;
import T0.q_2;

import java.io.IOException;

import k0.p;

import n0.u_2;

import y1.D_2;

/**
 * Each instance wraps one D_2 built with fixed arguments. h() builds a new adapter instead of
 * sharing that extractor.
 */
public final class ExtractorAdapter implements m_2 {
    public static final PositionHolder positionHolder = new PositionHolder();

    public final p playlistFormat;
    public final u_2 timestampAdjuster;
    public final int payloadReaderFlags;
    public final D_2 extractor;

    public ExtractorAdapter(p playlistFormat, u_2 timestampAdjuster, int payloadReaderFlags) {
        D_2 tsExtractor = new D_2(TsExtractor.MODE_HLS, timestampAdjuster, new C3.d_2(payloadReaderFlags), 1128000);
        this.playlistFormat = playlistFormat;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaderFlags = payloadReaderFlags;
        this.extractor = tsExtractor;
    }

    @Override
    public final void c(q_2 output) {
        this.extractor.l = new k_2(output);
    }

    @Override
    public final boolean d(l_2 input) throws IOException {
        // Only a result of 0 counts as success.
        return this.extractor.f(input, positionHolder) == 0;
    }

    @Override
    public final boolean e() {
        return false;
    }

    @Override
    public final void f() {
        // Resets the extractor to position 0.
        this.extractor.b(0L, 0L);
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
