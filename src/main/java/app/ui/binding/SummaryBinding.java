/*
 * Holds the views of a layout rooted at a NestedScrollView: a top LinearLayout, a title text, and
 * ten numbered rows, each a LinearLayout paired with its own TextView. The class only stores the
 * references passed to its constructor, and getRoot returns the scroll view so the whole layout is
 * attached as one unit.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class SummaryBinding implements ViewBinding {

    public final NestedScrollView rootView;

    /**
     * Row fields are declared in name order, so row10 comes before row1.
     */
    public final LinearLayout row10Layout;
    public final LinearLayout row1Layout;
    public final LinearLayout row2Layout;
    public final LinearLayout row3Layout;
    public final LinearLayout row4Layout;
    public final LinearLayout row5Layout;
    public final LinearLayout row6Layout;
    public final LinearLayout row7Layout;
    public final LinearLayout row8Layout;
    public final LinearLayout row9Layout;
    public final TextView row10Text;
    public final TextView row1Text;
    public final TextView row2Text;
    public final TextView row3Text;
    public final TextView row4Text;
    public final TextView row5Text;
    public final TextView row6Text;
    public final TextView row7Text;
    public final TextView row8Text;
    public final TextView row9Text;
    public final LinearLayout topLayout;
    public final TextView titleText;

    /**
     * Parameters run topLayout, titleText, then the layout and text for each of rows 1 to 10 in
     * turn. Swapping a row's layout with its text fails to compile, but passing two rows' views in
     * each other's place compiles and silently rebinds them.
     */
    public SummaryBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout topLayout,
            @NonNull TextView titleText,
            @NonNull LinearLayout row1Layout,
            @NonNull TextView row1Text,
            @NonNull LinearLayout row2Layout,
            @NonNull TextView row2Text,
            @NonNull LinearLayout row3Layout,
            @NonNull TextView row3Text,
            @NonNull LinearLayout row4Layout,
            @NonNull TextView row4Text,
            @NonNull LinearLayout row5Layout,
            @NonNull TextView row5Text,
            @NonNull LinearLayout row6Layout,
            @NonNull TextView row6Text,
            @NonNull LinearLayout row7Layout,
            @NonNull TextView row7Text,
            @NonNull LinearLayout row8Layout,
            @NonNull TextView row8Text,
            @NonNull LinearLayout row9Layout,
            @NonNull TextView row9Text,
            @NonNull LinearLayout row10Layout,
            @NonNull TextView row10Text) {
        // The assignment order differs from the parameter order. It has no effect, because each
        // line stores one independent reference.
        this.rootView = rootView;
        this.row10Layout = row10Layout;
        this.row10Text = row10Text;
        this.row8Layout = row8Layout;
        this.row8Text = row8Text;
        this.row9Layout = row9Layout;
        this.row9Text = row9Text;
        this.row2Layout = row2Layout;
        this.row2Text = row2Text;
        this.row3Layout = row3Layout;
        this.row3Text = row3Text;
        this.row5Layout = row5Layout;
        this.row5Text = row5Text;
        this.row6Layout = row6Layout;
        this.row6Text = row6Text;
        this.row7Layout = row7Layout;
        this.row7Text = row7Text;
        this.row1Layout = row1Layout;
        this.row1Text = row1Text;
        this.row4Layout = row4Layout;
        this.row4Text = row4Text;
        this.titleText = titleText;
        this.topLayout = topLayout;
    }

    /**
     * Returns the NestedScrollView, not topLayout, so the scrolling container is what a caller
     * attaches to a parent.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
