// Stand-in for media3's Timeline, with its Window and Period: a plain list of items, nothing decoded; the window holds the stand-in MediaItem.
package k0;

import android.util.Pair;

public abstract class Timeline {

    /** Timeline.Window: its uid, media item, flags, default position and duration (us), first and last period. */
    public static class Window {
        public Object uid;
        public MediaItem mediaItem;
        public boolean isSeekable;
        public boolean isDynamic;
        public boolean isLive;
        public long defaultPositionUs;
        public long durationUs = -9223372036854775807L;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
    }

    /** Timeline.Period: its id, uid, window index and duration (us). */
    public static class Period {
        public Object id;
        public Object uid;
        public int windowIndex;
        public long durationUs = -9223372036854775807L;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public Period getPeriodByUid(Object uid, Period period) {
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }

    // the period uid and the position in it for a window position
    public final Pair getPeriodPositionUs(Window window, Period period, int windowIndex, long windowPositionUs) {
        getWindow(windowIndex, window, 0L);
        if (windowPositionUs == -9223372036854775807L) {
            windowPositionUs = window.defaultPositionUs;
        }
        getPeriod(window.firstPeriodIndex, period, true);
        return Pair.create(period.uid, Long.valueOf(windowPositionUs));
    }
}
