// Stand-in for leanback's ItemBridgeAdapter (R8 name A_2, kept since the real class holds that name in this package): bridges the app's ArrayObjectAdapter (StateHolder kind 17) to the real ItemBridgeAdapter.
package androidx.leanback.widget;

import java.util.List;

import app.core.StateHolder;
import widget.DataObservable;

public class A_2 extends ItemBridgeAdapter {

    public A_2(StateHolder holder) {
        super(new Items(holder));
    }

    // The holder's items (tertiary) and presenter selector (secondary) as a real ObjectAdapter; its change notices pass on.
    static final class Items extends ObjectAdapter {
        final StateHolder holder;

        Items(StateHolder holder) {
            super((PresenterSelector) holder.secondary);
            this.holder = holder;
            ((DataObservable) holder.primary).registerObserver(new DataObserver() {
                @Override
                public void onChanged() {
                    notifyChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }

        @Override
        public int size() {
            return ((List) this.holder.tertiary).size();
        }

        @Override
        public Object get(int position) {
            return ((List) this.holder.tertiary).get(position);
        }
    }
}
