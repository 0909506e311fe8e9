// Stand-in for media3's VideoSize (R8 name k0.j0_2): width a, height b; hands on to the real VideoSize.
package k0;

import androidx.media3.common.VideoSize;

public class j0_2 {
    public static final j0_2 e = new j0_2(0, 0);
    public final int a;
    public final int b;

    public j0_2(int width, int height) {
        this.a = width;
        this.b = height;
    }

    public VideoSize toVideoSize() {
        return new VideoSize(this.a, this.b);
    }
}
