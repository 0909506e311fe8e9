// Stand-in for ExoPlayerImplInternal.MediaSourceListUpdateMessage: the holders, shuffle order, window index and position (us).
package v0;

import androidx.media3.exoplayer.source.ShuffleOrder;

import java.util.List;

public class MediaSourceListUpdateMessage {
    public final List mediaSourceHolders;
    public final ShuffleOrder shuffleOrder;
    public final int windowIndex;
    public final long positionUs;

    public MediaSourceListUpdateMessage(List holders, ShuffleOrder shuffleOrder, int windowIndex, long positionUs) {
        this.mediaSourceHolders = holders;
        this.shuffleOrder = shuffleOrder;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
