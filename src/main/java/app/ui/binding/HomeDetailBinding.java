/*
 * Keeps references to the views of a layout rooted at a NestedScrollView: left, top and middle
 * LinearLayouts, six row layouts, eight info layouts, and the text and image views listed with
 * them. The class only stores what its constructor receives, and getRoot returns the scroll view.
 * Fields are grouped by type, but the constructor lists views in a different, interleaved order.
 * To see which argument fills which field, follow the parameter list, not the field list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class HomeDetailBinding implements ViewBinding {

    /**
     * In the constructor, leftText follows leftLayout and midText follows midLayout. rowText1 and
     * rowText2 follow rowLayout1 and rowLayout2, and rowText3 follows rowLayout5.
     */
    public final TextView leftText;
    public final TextView midText;
    public final TextView rowText1;
    public final TextView rowText2;
    public final TextView rowText3;

    public final NestedScrollView rootView;

    /**
     * Six image views. In the constructor, iconImage1 and iconImage2 follow rowLayout6, imageView3
     * and imageView4 follow infoLayout7, and imageView5 and imageView6 follow infoLayout8.
     */
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final ImageView imageView6;
    public final ImageView iconImage1;
    public final ImageView iconImage2;

    /**
     * There are eight info layouts but only five info texts, so not every info layout has a text
     * field of its own.
     */
    public final LinearLayout infoLayout1;
    public final LinearLayout infoLayout2;
    public final LinearLayout infoLayout3;
    public final LinearLayout infoLayout4;
    public final LinearLayout infoLayout5;
    public final LinearLayout infoLayout6;
    public final LinearLayout infoLayout7;
    public final LinearLayout infoLayout8;
    public final LinearLayout leftLayout;

    public final TextView infoText1;
    public final TextView infoText2;
    public final TextView infoText3;
    public final TextView infoText4;
    public final TextView infoText5;
    public final LinearLayout midLayout;

    public final LinearLayout rowLayout1;
    public final LinearLayout rowLayout2;
    public final LinearLayout rowLayout3;
    public final LinearLayout rowLayout4;
    public final LinearLayout rowLayout5;
    public final LinearLayout rowLayout6;
    public final LinearLayout topLayout;

    /**
     * Arguments are matched purely by position. rowLayout3 to rowLayout5, and infoLayout3 to
     * infoLayout6, are runs of consecutive LinearLayout parameters. Moving one argument within
     * such a run still compiles and silently rebinds its neighbours, so call sites must follow
     * this exact order.
     */
    public HomeDetailBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout leftLayout,
            @NonNull TextView leftText,
            @NonNull LinearLayout topLayout,
            @NonNull LinearLayout midLayout,
            @NonNull TextView midText,
            @NonNull LinearLayout rowLayout1,
            @NonNull TextView rowText1,
            @NonNull LinearLayout rowLayout2,
            @NonNull TextView rowText2,
            @NonNull LinearLayout rowLayout3,
            @NonNull LinearLayout rowLayout4,
            @NonNull LinearLayout rowLayout5,
            @NonNull TextView rowText3,
            @NonNull LinearLayout rowLayout6,
            @NonNull ImageView iconImage1,
            @NonNull ImageView iconImage2,
            @NonNull TextView infoText1,
            @NonNull LinearLayout infoLayout1,
            @NonNull LinearLayout infoLayout2,
            @NonNull TextView infoText2,
            @NonNull LinearLayout infoLayout3,
            @NonNull LinearLayout infoLayout4,
            @NonNull LinearLayout infoLayout5,
            @NonNull LinearLayout infoLayout6,
            @NonNull TextView infoText3,
            @NonNull LinearLayout infoLayout7,
            @NonNull ImageView imageView3,
            @NonNull ImageView imageView4,
            @NonNull TextView infoText4,
            @NonNull LinearLayout infoLayout8,
            @NonNull ImageView imageView5,
            @NonNull ImageView imageView6,
            @NonNull TextView infoText5) {
        this.rootView = rootView;
        this.leftLayout = leftLayout;
        this.leftText = leftText;
        this.topLayout = topLayout;
        this.midLayout = midLayout;
        this.midText = midText;
        this.rowLayout1 = rowLayout1;
        this.rowText1 = rowText1;
        this.rowLayout2 = rowLayout2;
        this.rowText2 = rowText2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.rowLayout5 = rowLayout5;
        this.rowText3 = rowText3;
        this.rowLayout6 = rowLayout6;
        this.iconImage1 = iconImage1;
        this.iconImage2 = iconImage2;
        this.infoText1 = infoText1;
        this.infoLayout1 = infoLayout1;
        this.infoLayout2 = infoLayout2;
        this.infoText2 = infoText2;
        this.infoLayout3 = infoLayout3;
        this.infoLayout4 = infoLayout4;
        this.infoLayout5 = infoLayout5;
        this.infoLayout6 = infoLayout6;
        this.infoText3 = infoText3;
        this.infoLayout7 = infoLayout7;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.infoText4 = infoText4;
        this.infoLayout8 = infoLayout8;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.infoText5 = infoText5;
    }

    /**
     * Returns the NestedScrollView passed as rootView.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
