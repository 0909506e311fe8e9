package app.recycler.support;

import android.os.Parcel;
import android.os.Parcelable;

import C3.f_2;

import F1.O_2;

import T.b_2;

public final class SavedState extends b_2 {
   public static final Parcelable.Creator<SavedState> CREATOR = new f_2(2);
   public Parcelable childState;

   public SavedState(Parcelable superState) {
      super(superState);
   }

   public SavedState(Parcel in, ClassLoader loader) {
      super(in, loader);
      // When no loader is given, the child state is read with the class loader of O_2.
      this.childState = in.readParcelable(loader == null ? O_2.class.getClassLoader() : loader);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // The child is written after the superclass state, the same order the Parcel constructor
      // reads it back.
      dest.writeParcelable(this.childState, 0);
   }
}
