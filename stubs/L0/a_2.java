// Stand-in for media3's MediaSource (R8 name L0.a_2): holds its media item and gives a one-window timeline for it; it loads and decodes nothing.
package L0;

import k0.F_2;
import k0.X_2;
import k0.Y_2;
import k0.Z_2;

public class a_2 {

    /** MediaSource.Factory: e = createMediaSource. */
    public interface Factory {
        a_2 e(F_2 mediaItem);
    }

    public final F_2 a;
    public final Z_2 b;

    public a_2(F_2 mediaItem) {
        this.a = mediaItem;
        this.b = new SingleItemTimeline(mediaItem);
    }

    // getMediaItem
    public F_2 k() {
        return this.a;
    }

    /** One window, one period: live (and dynamic) when the item has a live target offset; duration unknown. */
    public static final class SingleItemTimeline extends Z_2 {
        private final F_2 item;
        private final Object windowUid = new Object();
        private final Object periodUid = new Object();

        public SingleItemTimeline(F_2 item) {
            this.item = item;
        }

        @Override
        public int p() {
            return 1;
        }

        @Override
        public Y_2 n(int windowIndex, Y_2 window, long defaultPositionProjectionUs) {
            boolean live = this.item.c != null && this.item.c.a != -9223372036854775807L;
            window.a = this.windowUid;
            window.c_2 = this.item;
            window.h = true;
            window.i = live;
            window.j = live;
            window.m = 0L;
            window.n = -9223372036854775807L;
            window.o = 0;
            window.p = 0;
            return window;
        }

        @Override
        public int i() {
            return 1;
        }

        @Override
        public X_2 f(int periodIndex, X_2 period, boolean setIds) {
            period.a = setIds ? this.periodUid : null;
            period.b = setIds ? this.periodUid : null;
            period.c = 0;
            period.d = -9223372036854775807L;
            return period;
        }

        @Override
        public int b(Object uid) {
            return this.periodUid.equals(uid) ? 0 : -1;
        }
    }
}
