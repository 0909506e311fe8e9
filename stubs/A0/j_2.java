// Stand-in for media3's DefaultDrmSessionManager.PreacquiredSessionReference (R8 name A0.j_2): only the fields the app reads.
package A0;

public class j_2 {
    public l_2 m;
    // isReleased
    public boolean l;
    // the pre-acquired session, null when the format needs none
    public l_2.Session k;
    // the event dispatcher the session was acquired with
    public Object i;

    public j_2(l_2 manager, Object eventDispatcher) {
        this.m = manager;
        this.i = eventDispatcher;
    }
}
