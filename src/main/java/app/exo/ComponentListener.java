package app.exo;

/**
 * The player's listener for its renderers' events.
 */
public class ComponentListener {

    public final PlayerImpl player;

    public ComponentListener(PlayerImpl player) {
        this.player = player;
    }
}
