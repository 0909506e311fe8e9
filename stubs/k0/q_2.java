// Stand-in for media3's IllegalSeekPositionException (R8 name k0.q_2).
package k0;

public class q_2 extends IllegalStateException {
}
