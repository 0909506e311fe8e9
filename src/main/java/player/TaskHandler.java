package player;

import android.os.Handler;
import android.os.Looper;

/**
 * The player thread's handler: player jobs are posted here.
 */
public class TaskHandler extends Handler {

    public TaskHandler(Looper looper) {
        super(looper);
    }
}
