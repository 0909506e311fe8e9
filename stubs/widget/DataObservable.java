// Stand-in for leanback's ObjectAdapter.DataObservable (package-private): tells the adapter's observers of changes.
package widget;

import android.database.Observable;

import androidx.leanback.widget.ObjectAdapter;

public class DataObservable extends Observable<ObjectAdapter.DataObserver> {

    public final int kind;

    /**
     * No method of this stub reads kind, and leanback's DataObservable takes no constructor
     * argument.
     */
    public DataObservable(int kind) {
        this.kind = kind;
    }

    public void notifyChanged() {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) this.mObservers.get(i).onChanged();
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) this.mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) this.mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) this.mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
    }
}
