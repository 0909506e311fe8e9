/*
 * Runs one blocking HTTP call on the given OkHttp client and returns its outcome as a Result
 * holding either the body text or an error. The request's k is used as the URL, l as an optional
 * body and m as optional headers.
 */
package net;

import android.support.v4.media.session.q_2;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import result.Result;

/**
 * Fetches one page or script as text. A request with a body is a POST of that body.
 */
public final class Downloader {
    public final OkHttpClient client;

    public Downloader(OkHttpClient client) {
        this.client = client;
    }

    public Result execute(q_2 request) {
        Request.Builder builder = new Request.Builder().url((String) request.k);
        String body = (String) request.l;
        // With a body the call becomes a POST sent as application/json; without one it stays a
        // GET.
        if (body != null) {
            builder.post(RequestBody.create(body, MediaType.parse("application/json")));
        }
        Map<String, String> headers = (Map<String, String>) request.m;
        if (headers != null) {
            // header() replaces any earlier value of the same name.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // try-with-resources closes the response on every path, including errors.
        try (Response response = this.client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx answer becomes an error such as "HTTP 404", not a body.
                return new Result(null, new java.io.IOException("HTTP " + response.code()));
            }
            return new Result(response.body().string(), null);
        } catch (Exception e) {
            return new Result(null, e);
        }
    }
}
