// Stand-in for androidx.core's FontsContractCompat.TypefaceResult (R8 name I.f_2): typeface a, result code b (0 = found).
package I;

import android.graphics.Typeface;

public class f_2 {
    public final Typeface a;
    public final int b;

    public f_2(Typeface typeface, int code) {
        this.a = typeface;
        this.b = code;
    }
}
