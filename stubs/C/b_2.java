// Stand-in for androidx.core's ResourcesCompat.FontCallback (R8 name C.b_2): k hands on to onFontRetrieved.
package C;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public abstract class b_2 extends ResourcesCompat.FontCallback {

    // onFontRetrieved
    public void k(Typeface typeface) {
        onFontRetrieved(typeface);
    }
}
