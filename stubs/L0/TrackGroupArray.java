// Stand-in for media3's TrackGroupArray over the app's track groups: only the members the app calls (length, get).
package L0;

import k0.a0_2;

public class TrackGroupArray {
    public final int length;
    public final a0_2[] groups;

    public TrackGroupArray(a0_2... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public a0_2 get(int index) {
        return this.groups[index];
    }
}
