// Stand-in for media3's TrackGroupArray (R8 name L0.p0_2): only the members the app calls (length a, get a(int)).
package L0;

import k0.a0_2;

public class p0_2 {
    public final int a;
    public final a0_2[] groups;

    public p0_2(a0_2... groups) {
        this.groups = groups;
        this.a = groups.length;
    }

    public a0_2 a(int index) {
        return this.groups[index];
    }
}
