// Stand-in for RecyclerView's ViewInfoStore.InfoRecord (R8 name F1.p0_2): flags a, pre-layout info b, post-layout info c; records come from and go back to the pool d.
package F1;

import java.util.ArrayDeque;

public class p0_2 {

    // The record pool: a releases a cleared record.
    public static final class Pool {
        private final ArrayDeque<p0_2> records = new ArrayDeque<>();

        public synchronized void a(p0_2 record) {
            if (this.records.size() < 20) {
                this.records.push(record);
            }
        }

        synchronized p0_2 obtain() {
            return this.records.poll();
        }
    }

    public static final Pool d = new Pool();

    public int a;
    public J_2 b;
    public J_2 c;

    // obtain
    public static p0_2 a() {
        p0_2 record = d.obtain();
        return record == null ? new p0_2() : record;
    }
}
