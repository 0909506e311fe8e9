// Stand-in for media3's DiscardingTrackOutput (R8 name T0.n_2): a track output that keeps nothing.
package T0;

public class n_2 implements G {
}
