// Stand-in for media3's SeekMap.Unseekable (R8 name T0.s_2).
package T0;

public class s_2 implements B_2 {
    public final long durationUs;

    public s_2(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long l() {
        return this.durationUs;
    }

    @Override
    public boolean h() {
        return false;
    }
}
