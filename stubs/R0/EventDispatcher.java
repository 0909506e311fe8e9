// Stand-in for media3's VideoRendererEventListener.EventDispatcher: its listener is the player's component listener.
package R0;

public class EventDispatcher {
    public final v0.ComponentListener listener;

    public EventDispatcher(v0.ComponentListener listener) {
        this.listener = listener;
    }
}
