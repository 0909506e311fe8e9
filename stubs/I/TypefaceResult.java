// Stand-in for androidx.core's FontRequestWorker.TypefaceResult (package-private): typeface mTypeface, result code mResult (0 = found).
package I;

import android.graphics.Typeface;

public class TypefaceResult {
    public final Typeface mTypeface;
    public final int mResult;

    public TypefaceResult(Typeface typeface, int code) {
        this.mTypeface = typeface;
        this.mResult = code;
    }
}
