// Stand-in for media3's Player.PositionInfo (R8 name k0.T_2): the window index and positions.
package k0;

public class T_2 {
    public final int c;
    public final long g;
    public final long h;

    public T_2(int mediaItemIndex, long positionMs, long contentPositionMs) {
        this.c = mediaItemIndex;
        this.g = positionMs;
        this.h = contentPositionMs;
    }
}
