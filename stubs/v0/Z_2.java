// Stand-in for media3's PlaylistTimeline (R8 name v0.Z_2): the holders' timelines one after another; d is the window count. Period uids are (holder uid, period uid) pairs.
package v0;

import android.util.Pair;

import java.util.List;

import k0.Timeline;


public class Z_2 extends Timeline {
    public final A_2[] holders;
    public final int[] firstWindows;
    public final int[] firstPeriods;
    public final int d;
    public final int periodCount;

    public Z_2(List holders, L0.g0_2 shuffleOrder) {
        this.holders = (A_2[]) holders.toArray(new A_2[0]);
        this.firstWindows = new int[this.holders.length];
        this.firstPeriods = new int[this.holders.length];
        int windows = 0;
        int periods = 0;
        for (int index = 0; index < this.holders.length; index++) {
            this.firstWindows[index] = windows;
            this.firstPeriods[index] = periods;
            windows += this.holders[index].b.b.getWindowCount();
            periods += this.holders[index].b.b.getPeriodCount();
        }
        this.d = windows;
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
        return this.d;
    }

    @Override
    public Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
        int holder = holderForWindow(windowIndex);
        this.holders[holder].b.b.getWindow(windowIndex - this.firstWindows[holder], window, defaultPositionProjectionUs);
        window.uid = Pair.create(this.holders[holder].a, window.uid);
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
        this.holders[holder].b.b.getPeriod(periodIndex - this.firstPeriods[holder], period, setIds);
        period.windowIndex += this.firstWindows[holder];
        if (setIds) {
            period.uid = Pair.create(this.holders[holder].a, period.uid);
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
            if (this.holders[index].a.equals(pair.first)) {
                int childIndex = this.holders[index].b.b.getIndexOfPeriod(pair.second);
                return childIndex == -1 ? -1 : this.firstPeriods[index] + childIndex;
            }
        }
        return -1;
    }
}
