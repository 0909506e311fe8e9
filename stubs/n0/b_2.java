// Stand-in for media3's AnalyticsListener.Events (R8 name n0.b_2): the event flags a.
package n0;

public class b_2 {
    public final k0.n_2 a;

    public b_2(k0.n_2 flags) {
        this.a = flags;
    }
}
