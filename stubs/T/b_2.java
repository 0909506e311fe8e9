// Stand-in for androidx.customview's AbsSavedState (R8 name T.b_2): hands on to the real AbsSavedState.
package T;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class b_2 extends AbsSavedState {
    public b_2(Parcelable superState) {
        super(superState);
    }

    public b_2(Parcel in, ClassLoader loader) {
        super(in, loader);
    }
}
