// Stand-in for ExoPlayerImpl.ComponentListener: the player it belongs to.
package v0;

public class ComponentListener {
    public final ExoPlayerImpl player;

    public ComponentListener(ExoPlayerImpl player) {
        this.player = player;
    }
}
