package layout;

import java.util.ArrayList;

/**
 * A widget holding children; layout() keeps its size at least the minimum size.
 */
public class WidgetContainer extends Widget {
    public final ArrayList<Widget> children = new ArrayList<>();
    public int minWidth;
    public int minHeight;

    public void layout() {
        if (this.width < this.minWidth) {
            this.width = this.minWidth;
        }
        if (this.height < this.minHeight) {
            this.height = this.minHeight;
        }
    }
}
