/*
 * Creates threads named glide-active-resources that lower themselves to background priority before
 * running the task.
 */
package engine;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * The background thread that clears released resource references.
 */
public final class ActiveThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            // Set inside the new thread because setThreadPriority acts on the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "glide-active-resources");
    }
}
