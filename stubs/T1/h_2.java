// Stand-in for androidx's ViewPager (R8 name T1.h_2): a ViewGroup whose pages get the same window insets.
package T1;

import android.content.Context;
import android.view.ViewGroup;

public abstract class h_2 extends ViewGroup {
    public h_2(Context context) {
        super(context);
    }
}
