// Stand-in for media3's Loader.LoadErrorAction (R8 name P0.i_2): the action type and retry delay.
package P0;

public class i_2 {
    public final int a;
    public final long b;

    public i_2(int type, long retryDelayMs) {
        this.a = type;
        this.b = retryDelayMs;
    }
}
