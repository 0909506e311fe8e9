// Stand-in for media3's Timeline (R8 name k0.Z_2): windows and periods under their R8 names; a plain list of items, nothing decoded.
package k0;

import android.util.Pair;

public abstract class Z_2 {

    // getWindowCount
    public abstract int p();

    // getWindow
    public abstract Y_2 n(int windowIndex, Y_2 window, long defaultPositionProjectionUs);

    // getPeriodCount
    public abstract int i();

    // getPeriod
    public abstract X_2 f(int periodIndex, X_2 period, boolean setIds);

    // getIndexOfPeriod
    public abstract int b(Object uid);

    // isEmpty
    public final boolean q() {
        return p() == 0;
    }

    // getPeriodByUid
    public X_2 h(Object uid, X_2 period) {
        return f(b(uid), period, true);
    }

    // getPeriodPositionUs: the period uid and the position in it for a window position
    public final Pair j(Y_2 window, X_2 period, int windowIndex, long windowPositionUs) {
        n(windowIndex, window, 0L);
        if (windowPositionUs == -9223372036854775807L) {
            windowPositionUs = window.m;
        }
        f(window.o, period, true);
        return Pair.create(period.b, Long.valueOf(windowPositionUs));
    }
}
