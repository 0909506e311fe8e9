// Stand-in for a player-listener event of media3 (the lambda ExoPlayerImpl sends); kind 2 is "rendered first frame".
package media.player;

public final class ListenerEvent {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }
}
