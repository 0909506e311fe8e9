/*
 * Static helpers that each pass their arguments to a single Resources, StaticLayout.Builder or
 * LayerDrawable call. The builder setters change the builder passed in and return nothing, so all
 * settings apply to the instance obtained from createStaticLayoutBuilder.
 */
package app.player;

import android.content.res.Resources;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

public abstract class TextLayoutHelper {

    public static int getColorResource(Resources resources) {
        // With a null theme, the color is resolved without theme attributes.
        return resources.getColor(2131099848, /* theme= */ null);
    }

    public static StaticLayout.Builder createStaticLayoutBuilder(CharSequence text, int end, TextPaint textPaint, int width) {
        // The layout always starts at index 0 and covers the text up to end, which is exclusive.
        return StaticLayout.Builder.obtain(text, 0, end, textPaint, width);
    }

    public static void setLayerGravity(LayerDrawable layerDrawable) {
        // Only layer index 1 is changed, so the drawable must have at least two layers.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static void setLayerSize(LayerDrawable layerDrawable, int width, int height) {
        // Sets width and height for layer index 1 only; the same two-layer requirement applies.
        layerDrawable.setLayerSize(1, width, height);
    }

    public static void setLineSpacing(StaticLayout.Builder builder, float spacingMult, float spacingAdd) {
        builder.setLineSpacing(spacingMult, spacingAdd);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment align) {
        builder.setAlignment(align);
    }

    public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt truncateAt) {
        builder.setEllipsize(truncateAt);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean pad) {
        builder.setIncludePad(pad);
    }

    public static void setHyphenationFrequency(StaticLayout.Builder builder, int frequency) {
        builder.setHyphenationFrequency(frequency);
    }
}
