// Stand-in for the player's video component listener (media3 ExoPlayerImpl's ComponentListener): the player it serves, which it tells when a first frame is rendered.
package media.video;

import media.player.Channel;

public final class RequestSigner {
    public final Host host;

    public RequestSigner(Channel player) {
        this.host = new Host(player);
    }

    public static final class Host {
        public final Channel player;

        public Host(Channel player) {
            this.player = player;
        }
    }
}
