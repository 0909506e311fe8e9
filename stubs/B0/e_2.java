// Stand-in for a media3 container object built with an int selector (R8 name B0.e_2): only the members the app calls.
package B0;

public class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
