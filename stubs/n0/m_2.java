// Stand-in for media3's ListenerSet.ListenerHolder (R8 name n0.m_2): the listener a, its pending event flags b, c whether an iteration-finished event is due, d released.
package n0;

import androidx.media3.common.FlagSet;

public class m_2 {
    public final Object a;
    public FlagSet.Builder b = new FlagSet.Builder();
    public boolean c;
    public boolean d;

    public m_2(Object listener) {
        this.a = listener;
    }

    public boolean equals(Object other) {
        return this == other || (other != null && getClass() == other.getClass() && this.a.equals(((m_2) other).a));
    }

    public int hashCode() {
        return this.a.hashCode();
    }
}
