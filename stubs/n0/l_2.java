// Stand-in for media3's ListenerSet.IterationFinishedEvent (R8 name n0.l_2).
package n0;

public interface l_2 {
    // invoke(listener, eventFlags)
    void b(Object listener, k0.n_2 eventFlags);
}
