// Stand-in for media3's MediaItem.Builder (R8 name k0.s_2): the id a; a() is build.
package k0;

public class s_2 {
    public String a;
    public final F_2 item;

    public s_2(F_2 item) {
        this.item = item;
        this.a = item.a;
    }

    // build
    public F_2 a() {
        return new F_2(this.a == null ? "" : this.a, this.item.e, this.item.b, this.item.c, this.item.d, this.item.f);
    }
}
