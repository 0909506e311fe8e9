// Stand-in for media3's PlaylistTimeline: the holders' timelines one after another. Period uids are (holder uid, period uid) pairs.
package v0;

import android.util.Pair;

import androidx.media3.exoplayer.source.ShuffleOrder;

import java.util.List;

import k0.X_2;
import k0.Y_2;

public class PlaylistTimeline extends k0.Z_2 {
    public final MediaSourceHolderSnapshot[] holders;
    public final int[] firstWindows;
    public final int[] firstPeriods;
    public final int windowCount;
    public final int periodCount;

    public PlaylistTimeline(List holders, ShuffleOrder shuffleOrder) {
        this.holders = (MediaSourceHolderSnapshot[]) holders.toArray(new MediaSourceHolderSnapshot[0]);
        this.firstWindows = new int[this.holders.length];
        this.firstPeriods = new int[this.holders.length];
        int windows = 0;
        int periods = 0;
        for (int index = 0; index < this.holders.length; index++) {
            this.firstWindows[index] = windows;
            this.firstPeriods[index] = periods;
            windows += this.holders[index].mediaSource.timeline.p();
            periods += this.holders[index].mediaSource.timeline.i();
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
    public int p() {
        return this.windowCount;
    }

    @Override
    public Y_2 n(int windowIndex, Y_2 window, long defaultPositionProjectionUs) {
        int holder = holderForWindow(windowIndex);
        this.holders[holder].mediaSource.timeline.n(windowIndex - this.firstWindows[holder], window, defaultPositionProjectionUs);
        window.a = Pair.create(this.holders[holder].uid, window.a);
        window.o += this.firstPeriods[holder];
        window.p += this.firstPeriods[holder];
        return window;
    }

    @Override
    public int i() {
        return this.periodCount;
    }

    @Override
    public X_2 f(int periodIndex, X_2 period, boolean setIds) {
        int holder = holderForPeriod(periodIndex);
        this.holders[holder].mediaSource.timeline.f(periodIndex - this.firstPeriods[holder], period, setIds);
        period.c += this.firstWindows[holder];
        if (setIds) {
            period.b = Pair.create(this.holders[holder].uid, period.b);
        }
        return period;
    }

    @Override
    public int b(Object uid) {
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        for (int index = 0; index < this.holders.length; index++) {
            if (this.holders[index].uid.equals(pair.first)) {
                int childIndex = this.holders[index].mediaSource.timeline.b(pair.second);
                return childIndex == -1 ? -1 : this.firstPeriods[index] + childIndex;
            }
        }
        return -1;
    }
}
