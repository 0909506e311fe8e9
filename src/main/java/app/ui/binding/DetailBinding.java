/*
 * Wraps the views of a screen whose root is a NestedScrollView: a top LinearLayout, a title text,
 * and nineteen numbered rows, each a LinearLayout, most of them paired with a TextView. Callers
 * reach the rows through these fields instead of searching the view tree by id. The class only
 * stores the references its constructor receives, and getRoot returns the scroll view so the whole
 * screen is attached or removed as one unit.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class DetailBinding implements ViewBinding {

    /**
     * The outermost view, returned by getRoot, and the only field typed as a scroll container.
     */
    public final NestedScrollView rootView;

    /**
     * Row containers numbered 1 to 19. They are declared in name order, so row10 through row19
     * come before row1.
     */
    public final LinearLayout row10Layout;
    public final LinearLayout row11Layout;
    public final LinearLayout row12Layout;
    public final LinearLayout row13Layout;
    public final LinearLayout row14Layout;
    public final LinearLayout row15Layout;
    public final LinearLayout row16Layout;
    public final LinearLayout row17Layout;
    public final LinearLayout row18Layout;
    public final LinearLayout row19Layout;
    public final LinearLayout row1Layout;
    public final LinearLayout row2Layout;
    public final LinearLayout row3Layout;
    public final LinearLayout row4Layout;
    public final LinearLayout row5Layout;
    public final LinearLayout row6Layout;
    public final LinearLayout row7Layout;
    public final LinearLayout row8Layout;
    public final LinearLayout row9Layout;
    /**
     * Text views for the rows that carry one. Rows 3, 6 and 16 have a layout field but no text
     * field in this class.
     */
    public final TextView row10Text;
    public final TextView row11Text;
    public final TextView row12Text;
    public final TextView row13Text;
    public final TextView row14Text;
    public final TextView row15Text;
    public final LinearLayout topLayout;
    public final TextView row17Text;
    public final TextView row18Text;
    public final TextView row19Text;
    public final TextView row1Text;
    public final TextView row2Text;
    public final TextView row4Text;
    public final TextView row5Text;
    public final TextView row7Text;
    public final TextView row8Text;
    public final TextView row9Text;
    public final TextView titleText;

    /**
     * Parameters run topLayout, titleText, then each row's layout and text in row order. Rows 12
     * to 15 are the exception: their text comes before their layout. Swapping a row's layout with
     * its text fails to compile because the types differ. Passing two rows' layouts, or two rows'
     * texts, in each other's place compiles and silently rebinds them.
     */
    public DetailBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout topLayout,
            @NonNull TextView titleText,
            @NonNull LinearLayout row1Layout,
            @NonNull TextView row1Text,
            @NonNull LinearLayout row2Layout,
            @NonNull TextView row2Text,
            @NonNull LinearLayout row3Layout,
            @NonNull LinearLayout row4Layout,
            @NonNull TextView row4Text,
            @NonNull LinearLayout row5Layout,
            @NonNull TextView row5Text,
            @NonNull LinearLayout row6Layout,
            @NonNull LinearLayout row7Layout,
            @NonNull TextView row7Text,
            @NonNull LinearLayout row8Layout,
            @NonNull TextView row8Text,
            @NonNull LinearLayout row9Layout,
            @NonNull TextView row9Text,
            @NonNull LinearLayout row10Layout,
            @NonNull TextView row10Text,
            @NonNull LinearLayout row11Layout,
            @NonNull TextView row11Text,
            @NonNull TextView row12Text,
            @NonNull LinearLayout row12Layout,
            @NonNull TextView row13Text,
            @NonNull LinearLayout row13Layout,
            @NonNull TextView row14Text,
            @NonNull LinearLayout row14Layout,
            @NonNull TextView row15Text,
            @NonNull LinearLayout row15Layout,
            @NonNull LinearLayout row16Layout,
            @NonNull LinearLayout row17Layout,
            @NonNull TextView row17Text,
            @NonNull LinearLayout row18Layout,
            @NonNull TextView row18Text,
            @NonNull LinearLayout row19Layout,
            @NonNull TextView row19Text) {
        // The fields are assigned in a different order from the parameters. The order has no
        // effect, since each line only stores one independent reference.
        this.rootView = rootView;
        this.row10Layout = row10Layout;
        this.row10Text = row10Text;
        this.row11Layout = row11Layout;
        this.row11Text = row11Text;
        this.row12Layout = row12Layout;
        this.row12Text = row12Text;
        this.row13Layout = row13Layout;
        this.row13Text = row13Text;
        this.row14Layout = row14Layout;
        this.row14Text = row14Text;
        this.row15Layout = row15Layout;
        this.row15Text = row15Text;
        this.row17Layout = row17Layout;
        this.row17Text = row17Text;
        this.row18Layout = row18Layout;
        this.row18Text = row18Text;
        this.row19Layout = row19Layout;
        this.row19Text = row19Text;
        this.row1Layout = row1Layout;
        this.row1Text = row1Text;
        this.row2Layout = row2Layout;
        this.row2Text = row2Text;
        this.row4Layout = row4Layout;
        this.row4Text = row4Text;
        this.row5Layout = row5Layout;
        this.row5Text = row5Text;
        this.row6Layout = row6Layout;
        this.row7Layout = row7Layout;
        this.row7Text = row7Text;
        this.row8Layout = row8Layout;
        this.row8Text = row8Text;
        this.row9Layout = row9Layout;
        this.row9Text = row9Text;
        this.row3Layout = row3Layout;
        this.row16Layout = row16Layout;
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
