package app.http;

import net.HttpHelper;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;

public final class Requests {

    /**
     * A GET of url with the given headers, on the shared client.
     */
    public static Call newCall(String url, Headers headers) {
        return HttpHelper.client.newCall(new Request.Builder().url(url).headers(headers).build());
    }
}
