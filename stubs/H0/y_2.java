// Stand-in for media3's RtspMessageChannel (R8 name H0.y_2): only the members the app calls (closed o, message listener i).
package H0;

public class y_2 {
    public boolean o;
    public Object i;

    public y_2(Object messageListener) {
        this.i = messageListener;
    }
}
