package net;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain GET calls that follow redirects; the caller checks the hops.
 */
public final class HttpHelper {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static Call newCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }
}
