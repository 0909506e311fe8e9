// Stand-in for media3's Player.Events (R8 name k0.Q_2): the event flags a; a(int...) is containsAny.
package k0;

public class Q_2 {
    public final n_2 a;

    public Q_2(n_2 flags) {
        this.a = flags;
    }

    // containsAny
    public boolean a(int... events) {
        for (int event : events) {
            if (this.a.a.get(event)) {
                return true;
            }
        }
        return false;
    }
}
