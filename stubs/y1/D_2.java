// Stand-in for media3's TsExtractor (R8 name y1.D_2): hands on to the real TsExtractor; l is the output holder, initialised into it on the first read (f), b is seek.
package y1;

import A0.k_2;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ts.TsExtractor;

import java.io.IOException;

public class D_2 {
    public final TsExtractor extractor;
    public k_2 l;
    private k_2 initialised;

    public D_2(int mode, n0.u_2 timestampAdjuster, C3.d_2 payloadReaderFactory, int timestampSearchBytes) {
        this.extractor = new TsExtractor(mode, timestampAdjuster.adjuster, payloadReaderFactory.factory, timestampSearchBytes);
    }

    public int f(T0.l_2 input, PositionHolder seekPosition) throws IOException {
        if (this.initialised != this.l) {
            this.extractor.init((ExtractorOutput) this.l.output);
            this.initialised = this.l;
        }
        return this.extractor.read(input.input, seekPosition);
    }

    public void b(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }
}
