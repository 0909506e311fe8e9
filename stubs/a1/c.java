// Stand-in for media3's ForwardingSeekMap (R8 name a1.c) as built by a start-offset extractor output: hands every query to the wrapped seek map.
package a1;

import T0.B_2;

public class c implements B_2 {
    public final Object a;
    public final B_2 b;

    public c(Object owner, B_2 seekMap, B_2 wrapped) {
        this.a = owner;
        this.b = wrapped;
    }

    @Override
    public long l() {
        return this.b.l();
    }

    @Override
    public boolean h() {
        return this.b.h();
    }
}
