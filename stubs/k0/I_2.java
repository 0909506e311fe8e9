// Stand-in for media3's MediaMetadata (R8 name k0.I_2): G is EMPTY.
package k0;

public class I_2 {
    public static final I_2 G = new I_2();
}
