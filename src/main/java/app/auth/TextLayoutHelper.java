package app.auth;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextLayoutHelper {

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params buildParams(PrecomputedText.Params.Builder params) {
        return params.build();
    }
}
