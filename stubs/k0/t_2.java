// Stand-in for media3's MediaItem.ClippingConfiguration.Builder (R8 name k0.t_2): start a, end b (end of media when unset).
package k0;

public class t_2 {
    public long a;
    public long b = Long.MIN_VALUE;
}
