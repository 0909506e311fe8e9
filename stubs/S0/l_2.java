// Stand-in for media3's SphericalGLSurfaceView (R8 name S0.l_2): the surface texture p, surface q and the video surface listeners i.
package S0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class l_2 {
    public SurfaceTexture p;
    public Surface q;
    public final CopyOnWriteArrayList<v0.y_2> i = new CopyOnWriteArrayList<>();
}
