// Stand-in for media3's PgsParser.CueBuilder state: plane, bitmap placement, bitmap data and palette.
package pgs;

import util.ByteReader;

public class BitmapCueState {

    public final ByteReader bitmapData = new ByteReader();
    public final int[] palette = new int[256];
    public boolean paletteSet;
    public int planeWidth;
    public int planeHeight;
    public int bitmapX;
    public int bitmapY;
    public int bitmapWidth;
    public int bitmapHeight;
}
