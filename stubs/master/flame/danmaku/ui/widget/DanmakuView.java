// Stand-in for DanmakuFlameMaster's DanmakuView (not on Maven Central): a plain View with its draw handler l; it draws no comments.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {
    // draw handler
    public Z4.r_2 l;
    // resume tries
    public int w;
    // resume runnable: resumes once the view is shown, retrying a few times
    public final Runnable x = new Runnable() {
        @Override
        public void run() {
            Z4.r_2 handler = DanmakuView.this.l;
            if (handler == null) {
                return;
            }
            DanmakuView.this.w++;
            if (DanmakuView.this.w > 4 || DanmakuView.this.isShown()) {
                handler.sendEmptyMessage(3);
            } else {
                handler.postDelayed(this, DanmakuView.this.w * 100L);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // prepare: creates the draw handler
    public void d() {
        if (this.l == null) {
            this.l = new Z4.r_2(Looper.getMainLooper());
        }
    }

    // stop: drops the draw handler
    public void e() {
        Z4.r_2 handler = this.l;
        this.l = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.f = false;
        }
    }
}
