// Stand-in for an R8 Supplier lambda of ExoPlayer.Builder (R8 name L0.s_2): supplies the value a it was built with (kind b: 1 load control, 2 track selector, 3 media source factory, 4 renderers factory).
package L0;

public class s_2 {
    public final Object a;
    public final int b;

    public s_2(Object value, int kind) {
        this.a = value;
        this.b = kind;
    }

    // get
    public Object get() {
        return this.a;
    }
}
