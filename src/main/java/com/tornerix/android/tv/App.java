/*
 * Keeps the running Application in static fields set in onCreate. Its static helpers post work to
 * a main-thread handler, run it on a cached thread pool, or queue it on a single-thread executor
 * that runs tasks one at a time in order. Every helper goes through instance, so none of them may
 * be called before onCreate.
 */
package com.tornerix.android.tv;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.net.CrashReporter;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class App extends Application {

    public static App instance;
    public static Context context;

    public final Gson gson = new Gson();
    public Object holder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One core thread, one maximum thread and an unbounded queue, so tasks run strictly in
     * submission order.
     */
    private final ThreadPoolExecutor background = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, Thread.getDefaultUncaughtExceptionHandler()));
    }

    public static void post(Runnable runnable) {
        instance.handler.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        instance.handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        post(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        instance.handler.removeCallbacks(runnable);
    }

    public static void execute(Runnable runnable) {
        instance.executor.execute(runnable);
    }

    public static void executeSerial(Runnable runnable) {
        instance.background.execute(runnable);
    }

    /**
     * Only drops a task still waiting in the queue; a task that is already running is not stopped.
     */
    public static void removeSerial(Runnable runnable) {
        instance.background.remove(runnable);
    }
}
