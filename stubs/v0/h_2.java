// Stand-in for media3's DefaultLoadControl (R8 name v0.h_2): the default buffer durations (ms); nothing is buffered by the stand-in player.
package v0;

public class h_2 {
    public final int minBufferMs = 50000;
    public final int maxBufferMs = 50000;
    public final int bufferForPlaybackMs = 2500;
}
