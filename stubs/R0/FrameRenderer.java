// Stand-in for media3's VideoFrameRenderControl.FrameRenderer (not public): only named as a parameter type by the app.
package R0;

public class FrameRenderer {
}
