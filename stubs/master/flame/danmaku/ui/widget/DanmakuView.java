// Stand-in for DanmakuFlameMaster's DanmakuView (not on Maven Central): a plain View with its draw handler; it draws no comments.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {
    public Z4.DrawHandler handler;
    public int resumeTryCount;
    // resumes once the view is shown, retrying a few times
    public final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            Z4.DrawHandler handler = DanmakuView.this.handler;
            if (handler == null) {
                return;
            }
            DanmakuView.this.resumeTryCount++;
            if (DanmakuView.this.resumeTryCount > 4 || DanmakuView.this.isShown()) {
                handler.sendEmptyMessage(3);
            } else {
                handler.postDelayed(this, DanmakuView.this.resumeTryCount * 100L);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // creates the draw handler
    public void prepare() {
        if (this.handler == null) {
            this.handler = new Z4.DrawHandler(Looper.getMainLooper());
        }
    }

    // drops the draw handler
    public void stop() {
        Z4.DrawHandler handler = this.handler;
        this.handler = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.prepared = false;
        }
    }
}
