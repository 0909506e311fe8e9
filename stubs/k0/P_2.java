// Stand-in for media3's Player.Commands (R8 name k0.P_2): the available commands a.
package k0;

public class P_2 {
    public final n_2 a;

    public P_2(n_2 commands) {
        this.a = commands;
    }
}
