package app.media2;

import A0.k_2;

import B0.m_2;

import androidx.media3.extractor.PositionHolder;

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
    public static final PositionHolder defaultFactory = new PositionHolder();

    public final p dataSource;
    public final u_2 allocator;
    public final int windowSize;
    public final D_2 extractor;

    public ExtractorAdapter(p dataSource, u_2 allocator, int windowSize) {
        D_2 tsExtractor = new D_2(2, allocator, new C3.d_2(windowSize), 1128000);
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.windowSize = windowSize;
        this.extractor = tsExtractor;
    }

    @Override
    public final void c(q_2 output) {
        this.extractor.l = new k_2(output);
    }

    @Override
    public final boolean d(l_2 input) throws IOException {
        // Only a result of 0 counts as success.
        return this.extractor.f(input, defaultFactory) == 0;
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
        return new ExtractorAdapter(this.dataSource, this.allocator, this.windowSize);
    }
}
