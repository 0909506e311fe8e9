// Stand-in for media3's MediaItem.LiveConfiguration (R8 name k0.z_2): target offset a, min b, max c (ms); a() is buildUpon.
package k0;

public class z_2 {
    public final long a;
    public final long b;
    public final long c;

    public z_2(y_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
    }

    // buildUpon
    public y_2 a() {
        y_2 builder = new y_2();
        builder.a = this.a;
        builder.b = this.b;
        builder.c = this.c;
        return builder;
    }
}
