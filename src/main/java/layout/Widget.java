/*
 * Holds a layout element's size, per-axis behaviour and match-constraint defaults, dimension ratio
 * and baseline data, which a measure pass reads and fills.
 */
package layout;

/**
 * A laid-out element: size, dimension behaviours (3 = match constraint), ratio and baseline.
 */
public class Widget {
    public final int[] dimensionBehaviors = new int[2];
    public final int[] matchConstraintDefaults = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    public int baselineDistance;
    public int width;
    public int height;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Setters store values as given, with no checks; a container's layout() later raises them to
     * its minimums.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
