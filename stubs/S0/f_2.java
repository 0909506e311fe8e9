// Stand-in for media3's TimedValueQueue (R8 name S0.f_2): only the constructor the app calls.
package S0;

public class f_2 {
    public final int a;

    public f_2(int initialBufferSize, boolean ignored) {
        this.a = initialBufferSize;
    }
}
