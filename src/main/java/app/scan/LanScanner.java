package app.scan;

import android.support.v4.media.session.q_2;

import app.executor.TaskExecutor;
import app.player.DispatchRunnable;
import app.server.Server;

import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Scans the LAN for devices running the app: asks every address's local server for GET /device
 * (DispatchRunnable kind 16), then hands the devices found to the callback (kind 18).
 */
public final class LanScanner {

    /** The local server's base URL on every address of this device's /24 subnet. */
    public static List<String> prefixes() {
        String own = Server.instance.address(false);
        String host = own.substring("http://".length(), own.lastIndexOf(':'));
        String subnet = host.substring(0, host.lastIndexOf('.') + 1);
        List<String> prefixes = new ArrayList<>();
        for (int i = 1; i < 255; i++) prefixes.add("http://" + subnet + i + ":9978");
        return prefixes;
    }

    public static void scan(List<String> prefixes, ScanTask callback) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).build();
        q_2 scanner = new q_2(null, client, new ArrayList<>(), 16);
        TaskExecutor executor = new TaskExecutor(16);
        CountDownLatch latch = new CountDownLatch(prefixes.size());
        for (String prefix : prefixes) executor.execute(new DispatchRunnable(scanner, latch, prefix, 16));
        executor.shutdown();
        App.execute(new DispatchRunnable(callback, executor, scanner.m, 18));
    }
}
