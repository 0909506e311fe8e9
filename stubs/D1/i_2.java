// Stand-in for profileinstaller's Handler28Impl (R8 name D1.i_2): createAsync hands on to Handler.createAsync.
package D1;

import android.os.Handler;
import android.os.Looper;

public class i_2 {
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
