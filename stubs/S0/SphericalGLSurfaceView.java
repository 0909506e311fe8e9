// Stand-in for media3's SphericalGLSurfaceView: the surface texture, the surface and the video surface listeners.
package S0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final CopyOnWriteArrayList<v0.ComponentListener> videoSurfaceListeners = new CopyOnWriteArrayList<>();
}
