/*
 * Saves one child Parcelable along with the superclass's view state. The Parcel constructor reads
 * the child after the superclass data, in the same order that writeToParcel writes it, so the two
 * must stay in step.
 */
package app.recycler.support;

import android.os.Parcel;
import android.os.Parcelable;

import C3.f_2;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.RecyclerView;

public final class SavedState extends AbsSavedState {
   public static final Parcelable.Creator<SavedState> CREATOR = new f_2(2);
   public Parcelable childState;

   public SavedState(Parcelable superState) {
      super(superState);
   }

   public SavedState(Parcel in, ClassLoader loader) {
      super(in, loader);
      // When no loader is given, the child state is read with the class loader of RecyclerView.LayoutManager.
      this.childState = in.readParcelable(loader == null ? RecyclerView.LayoutManager.class.getClassLoader() : loader);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // Written last, so the Parcel constructor must read it last.
      dest.writeParcelable(this.childState, 0);
   }
}
