package subtitle;

import decoder.OutputBuffer;

import java.util.List;

/**
 * A decoded subtitle: the cues shown from timeUs on.
 */
public abstract class CueOutputBuffer extends OutputBuffer {
    public List cues;

    @Override
    public void clear() {
        super.clear();
        this.cues = null;
    }
}
