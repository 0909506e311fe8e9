package media;

import layout.Widget;

import measure.Measure;

/**
 * Measures one widget for the layout pass.
 */
public interface Measurer {
    void measure(Widget widget, Measure measure);
}
