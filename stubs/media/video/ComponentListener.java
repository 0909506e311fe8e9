// Stand-in for media3's ExoPlayerImpl.ComponentListener, the player's video component listener: the player it serves, which it tells when a first frame is rendered.
package media.video;

import media.player.ExoPlayerImpl;

public final class ComponentListener {
    public final Host host;

    public ComponentListener(ExoPlayerImpl player) {
        this.host = new Host(player);
    }

    public static final class Host {
        public final ExoPlayerImpl player;

        public Host(ExoPlayerImpl player) {
            this.player = player;
        }
    }
}
