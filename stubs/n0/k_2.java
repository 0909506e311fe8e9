// Stand-in for media3's ListenerSet.Event (R8 name n0.k_2).
package n0;

public interface k_2 {
    void invoke(Object listener);
}
