// Stand-in for media3's ShuffleOrder.DefaultShuffleOrder (R8 name L0.g0_2): only the length is kept (playback order is the list order).
package L0;

public class g0_2 {
    public final int length;

    public g0_2(int length) {
        this.length = length;
    }

    // cloneAndInsert(0, insertionCount)
    public g0_2 a(int insertionCount) {
        return new g0_2(this.length + insertionCount);
    }

    // cloneAndRemove(0, count)
    public g0_2 b(int count) {
        return new g0_2(Math.max(0, this.length - count));
    }
}
