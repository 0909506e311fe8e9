// Stand-in for a media3 two-int holder (R8 name P0.g): the first value a is read and written; b is kept.
package P0;

public class g {
    public int a;
    public int b;

    public g(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
