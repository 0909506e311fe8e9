// Stand-in for media3's PlaylistTimeline: the holders' timelines one after another. Period uids are (holder uid, period uid) pairs.
package v0;

import android.util.Pair;

import androidx.media3.exoplayer.source.ShuffleOrder;

import java.util.List;

import k0.Timeline;

public class PlaylistTimeline extends Timeline {
    public final MediaSourceHolderSnapshot[] holders;
    public final int[] firstWindows;
    public final int[] firstPeriods;
    public final int windowCount;
    public final int periodCount;

    /**
     * The shuffle order is ignored here, so windows follow the holders' list order. In media3, the
     * shuffle order sets the window order that is used when shuffle mode is on.
     */
    public PlaylistTimeline(List holders, ShuffleOrder shuffleOrder) {
        this.holders = (MediaSourceHolderSnapshot[]) holders.toArray(new MediaSourceHolderSnapshot[0]);
        this.firstWindows = new int[this.holders.length];
        this.firstPeriods = new int[this.holders.length];
        int windows = 0;
        int periods = 0;
        for (int index = 0; index < this.holders.length; index++) {
            this.firstWindows[index] = windows;
            this.firstPeriods[index] = periods;
            windows += this.holders[index].mediaSource.timeline.getWindowCount();
            periods += this.holders[index].mediaSource.timeline.getPeriodCount();
        }
        this.windowCount = windows;
        this.periodCount = periods;
    }

    private int holderForWindow(int windowIndex) {
        int holder = 0;
        while (holder + 1 < this.holders.length && this.firstWindows[holder + 1] <= windowIndex) {
            holder++;
        }
        return holder;
    }

    private int holderForPeriod(int periodIndex) {
        int holder = 0;
        while (holder + 1 < this.holders.length && this.firstPeriods[holder + 1] <= periodIndex) {
            holder++;
        }
        return holder;
    }

    @Override
    public int getWindowCount() {
        return this.windowCount;
    }

    @Override
    public Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
        int holder = holderForWindow(windowIndex);
        this.holders[holder].mediaSource.timeline.getWindow(windowIndex - this.firstWindows[holder], window, defaultPositionProjectionUs);
        window.uid = Pair.create(this.holders[holder].uid, window.uid);
        window.firstPeriodIndex += this.firstPeriods[holder];
        window.lastPeriodIndex += this.firstPeriods[holder];
        return window;
    }

    @Override
    public int getPeriodCount() {
        return this.periodCount;
    }

    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        int holder = holderForPeriod(periodIndex);
        this.holders[holder].mediaSource.timeline.getPeriod(periodIndex - this.firstPeriods[holder], period, setIds);
        period.windowIndex += this.firstWindows[holder];
        if (setIds) {
            period.uid = Pair.create(this.holders[holder].uid, period.uid);
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        for (int index = 0; index < this.holders.length; index++) {
            if (this.holders[index].uid.equals(pair.first)) {
                int childIndex = this.holders[index].mediaSource.timeline.getIndexOfPeriod(pair.second);
                return childIndex == -1 ? -1 : this.firstPeriods[index] + childIndex;
            }
        }
        return -1;
    }
}
