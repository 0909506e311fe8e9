// Stand-in for a merged Parcelable.ClassLoaderCreator (R8 name C3.f_2): kind 2 creates RecyclerView's SavedState (app.recycler.support.SavedState).
package C3;

import android.os.Parcel;
import android.os.Parcelable;

import app.recycler.support.SavedState;

public class f_2 implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    /**
     * kind is ignored: any kind yields a SavedState, unlike the merged creator.
     */
    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, loader);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new SavedState(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedState[size];
    }
}
