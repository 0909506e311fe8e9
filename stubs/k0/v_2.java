// Stand-in for media3's MediaItem.ClippingProperties (R8 name k0.v_2): start a and end b from the builder.
package k0;

public class v_2 {
    public final long a;
    public final long b;

    public v_2(t_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
    }
}
