/*
 * A layout type name and an aspect ratio that can travel in a Parcel; writeToParcel and CREATOR
 * must keep the same order, string then float.
 */
package com.tornerix.android.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DisplayStyle implements Parcelable {

    public static final Creator<DisplayStyle> CREATOR = new Creator<DisplayStyle>() {
        @Override
        public DisplayStyle createFromParcel(Parcel in) {
            return new DisplayStyle(in.readString(), in.readFloat());
        }

        @Override
        public DisplayStyle[] newArray(int size) {
            return new DisplayStyle[size];
        }
    };

    public String type;
    public float ratio;

    public DisplayStyle(String type, float ratio) {
        this.type = type;
        this.ratio = ratio;
    }

    /**
     * Folder items use the list layout at ratio 1.
     */
    public static DisplayStyle folder() {
        return new DisplayStyle("list", 1.0f);
    }

    public String getType() {
        // A missing type reads as "rect".
        return TextUtils.isEmpty(this.type) ? "rect" : this.type;
    }

    public float getRatio() {
        // A zero or negative ratio reads as 0.75.
        return this.ratio <= 0 ? 0.75f : this.ratio;
    }

    public boolean isList() {
        return "list".equals(getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, so a null type or a zero ratio survives the round trip and
        // the getters' defaults still apply after it.
        dest.writeString(this.type);
        dest.writeFloat(this.ratio);
    }
}
