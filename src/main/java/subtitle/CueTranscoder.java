package subtitle;

import androidx.media3.common.C;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns parsed subtitle cues into encoded samples: all are kept in samples, the ones at or after
 * outputStartTimeUs are also written out.
 */
public final class CueTranscoder {
    public final Object encoder;
    public final ArrayList samples = new ArrayList();
    public final List<EncodedSample> output = new ArrayList<>();
    public long outputStartTimeUs = C.TIME_UNSET;

    public CueTranscoder(Object encoder) {
        this.encoder = encoder;
    }

    public void outputSample(EncodedSample sample) {
        this.output.add(sample);
    }
}
