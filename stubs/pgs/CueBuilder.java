// Stand-in for media3's PgsParser.CueBuilder state (not public): plane, bitmap placement, bitmap data and colors.
package pgs;

import androidx.media3.common.util.ParsableByteArray;

public class CueBuilder {

    public final ParsableByteArray bitmapData = new ParsableByteArray();
    public final int[] colors = new int[256];
    public boolean colorsSet;
    public int planeWidth;
    public int planeHeight;
    public int bitmapX;
    public int bitmapY;
    public int bitmapWidth;
    public int bitmapHeight;
}
