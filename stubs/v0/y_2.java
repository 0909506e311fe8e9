// Stand-in for ExoPlayerImpl.ComponentListener (R8 name v0.y_2): i is the player it belongs to.
package v0;

public class y_2 {
    public final B_2 i;

    public y_2(B_2 player) {
        this.i = player;
    }
}
