// Stand-in for media3's VideoRendererEventListener.EventDispatcher (R8 name R0.C_2): c is the player's component listener.
package R0;

public class C_2 {
    public final v0.y_2 c;

    public C_2(v0.y_2 listener) {
        this.c = listener;
    }
}
