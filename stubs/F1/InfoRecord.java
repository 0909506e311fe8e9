// Stand-in for RecyclerView's ViewInfoStore.InfoRecord (package-private): flags, pre-layout info preInfo, post-layout info postInfo; records come from and go back to the pool sPool.
package F1;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;

public class InfoRecord {

    // The record pool: release takes back a cleared record.
    public static final class Pool {
        private final ArrayDeque<InfoRecord> records = new ArrayDeque<>();

        public synchronized void release(InfoRecord record) {
            if (this.records.size() < 20) {
                this.records.push(record);
            }
        }

        synchronized InfoRecord obtain() {
            return this.records.poll();
        }
    }

    public static final Pool sPool = new Pool();

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    public static InfoRecord obtain() {
        InfoRecord record = sPool.obtain();
        return record == null ? new InfoRecord() : record;
    }
}
