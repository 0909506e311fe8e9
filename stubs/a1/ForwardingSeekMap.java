// Stand-in for media3's ForwardingSeekMap as built by a start-offset extractor output: hands every query to the wrapped seek map.
package a1;

import T0.SeekMap;

public class ForwardingSeekMap implements SeekMap {
    public final Object owner;
    public final SeekMap seekMap;

    public ForwardingSeekMap(Object owner, SeekMap seekMap, SeekMap wrapped) {
        this.owner = owner;
        this.seekMap = wrapped;
    }

    @Override
    public long getDurationUs() {
        return this.seekMap.getDurationUs();
    }

    @Override
    public boolean isSeekable() {
        return this.seekMap.isSeekable();
    }
}
