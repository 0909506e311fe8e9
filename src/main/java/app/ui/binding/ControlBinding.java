/*
 * Holds ready-made references to the views of a control panel layout rooted at a LinearLayout, so
 * callers reach each child through a field instead of looking it up by id. Every field is final
 * and set once in the constructor, and getRoot returns the root that was passed in. PlayerBinding
 * keeps an instance of this class as its controlPanel field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomHorizontalGridView;
import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.tornerix.android.tv.ui.custom.CustomUpDownView;

public final class ControlBinding implements ViewBinding {

    @NonNull
    public final CustomHorizontalGridView gridView;

    @NonNull
    public final CustomSeekView seekView;

    @NonNull
    public final CustomUpDownView upDownView1;

    @NonNull
    public final CustomUpDownView upDownView2;

    @NonNull
    public final CustomUpDownView upDownView3;

    @NonNull
    public final CustomUpDownView upDownView4;

    @NonNull
    public final CustomUpDownView upDownView5;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText1;

    @NonNull
    public final TextView valueText2;

    @NonNull
    public final TextView valueText3;

    @NonNull
    public final TextView valueText4;

    @NonNull
    public final TextView valueText5;

    @NonNull
    public final TextView valueText6;

    @NonNull
    public final TextView valueText7;

    @NonNull
    public final TextView valueText8;

    @NonNull
    public final LinearLayout innerLayout;

    @NonNull
    public final LinearLayout rootView;

    /**
     * Each argument is stored in the field of the same name, with no lookup or check. The eight
     * TextView parameters share one type, and so do the five CustomUpDownView ones, and they are
     * matched only by position. Reordering them at a call site still compiles and silently swaps
     * which view each field refers to.
     */
    public ControlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout innerLayout, @NonNull TextView titleText, @NonNull CustomUpDownView upDownView1, @NonNull TextView valueText1, @NonNull CustomUpDownView upDownView2, @NonNull TextView valueText2, @NonNull TextView valueText3, @NonNull TextView valueText4, @NonNull CustomUpDownView upDownView3, @NonNull CustomHorizontalGridView gridView, @NonNull TextView valueText5, @NonNull TextView valueText6, @NonNull TextView valueText7, @NonNull TextView valueText8, @NonNull CustomSeekView seekView, @NonNull CustomUpDownView upDownView4, @NonNull CustomUpDownView upDownView5, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.innerLayout = innerLayout;
        this.titleText = titleText;
        this.upDownView1 = upDownView1;
        this.valueText1 = valueText1;
        this.upDownView2 = upDownView2;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.valueText4 = valueText4;
        this.upDownView3 = upDownView3;
        this.gridView = gridView;
        this.valueText5 = valueText5;
        this.valueText6 = valueText6;
        this.valueText7 = valueText7;
        this.valueText8 = valueText8;
        this.seekView = seekView;
        this.upDownView4 = upDownView4;
        this.upDownView5 = upDownView5;
        this.footerText = footerText;
    }

    /**
     * Returns the LinearLayout passed as rootView, not innerLayout, so the whole panel is what
     * gets attached to a parent.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
