// Stand-in for media3's SeekParameters (R8 name v0.d0_2): tolerance before a and after b (us); d is DEFAULT (EXACT), c_2 is CLOSEST_SYNC.
package v0;

public class d0_2 {
    public static final d0_2 d = new d0_2(0L, 0L);
    public static final d0_2 c_2 = new d0_2(Long.MAX_VALUE, Long.MAX_VALUE);
    public final long a;
    public final long b;

    public d0_2(long toleranceBeforeUs, long toleranceAfterUs) {
        this.a = toleranceBeforeUs;
        this.b = toleranceAfterUs;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof d0_2 && ((d0_2) other).a == this.a && ((d0_2) other).b == this.b;
    }

    @Override
    public int hashCode() {
        return (int) (31 * this.a + this.b);
    }
}
